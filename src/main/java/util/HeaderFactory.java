/*
 * Builds the header maps for reward API requests. defaultHeaders starts a fresh map with the SDK
 * version and, when the session manager has a context, the app code; actionHeaders takes that map
 * and adds an action code.
 */
package util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import reward.core.RewardApp;
import session.SessionManager;

public class HeaderFactory {
    /**
     * The app code and SDK version that every reward API request carries.
     */
    public static Map<String, String> defaultHeaders() {
        Map<String, String> headers = new HashMap<>();
        Context context = SessionManager.getInstance().getContext();
        // Without a context from the session manager the appcode header is left out, not sent
        // empty.
        String appCode = context != null ? RewardApp.getInstance(context).getAppCode() : null;
        if (appCode != null) {
            headers.put("appcode", appCode);
        }
        headers.put("sdkversion", RakutenReward.getInstance().getVersion());
        return headers;
    }

    public static Map<String, String> actionHeaders(String actionCode) {
        Map<String, String> headers = defaultHeaders();
        headers.put("actioncode", actionCode);
        return headers;
    }
}
