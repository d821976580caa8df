/*
 * Ties the reward SDK session together in one lazily created singleton. start stores the
 * application context, which the lazily built Volley queue and the page launches later use. Action
 * logging goes through checkActionAllowed, which answers through a callback, either at once or
 * after RewardAction fetches the missions. Portal and claim pages open in the SDK's browser
 * activity. An unclaimed present shows a banner whose listener closes it and, from the header,
 * claims the mission; the remaining callbacks only write logs.
 */
package session;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import config.SdkProperties;

import exception.InvalidUrlException;

import java.util.List;

import jp.co.valvilio.reward.rewardsdk.api.RakutenMissionEvent;
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardBrowserActivity;
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle;
import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;
import jp.co.valvilio.reward.rewardsdk.banner.BannerDisplay;
import jp.co.valvilio.reward.rewardsdk.banner.BannerFactory;
import jp.co.valvilio.reward.rewardsdk.banner.BannerListener;

import model.PresentInfo;

import net.jalmevex.R;

import org.json.JSONObject;

import request.UrlBuilder;

import reward.core.RewardAction;
import reward.core.RewardApp;

import util.DebugLog;

/**
 * The SDK's session: the app context and request queue, the sign-in prompt, which actions may be
 * logged, and the pages and UI that API results open.
 */
public class SessionManager {

    /**
     * Hears whether an action may be logged.
     */
    public interface ActionCheckCallback {
        /**
         * checkActionAllowed passes a primitive boolean here, so allowed is never null.
         */
        void onResult(Boolean allowed);
    }

    /**
     * Created on the first getInstance call, which is synchronized so that concurrent first calls
     * share one instance.
     */
    private static SessionManager instance;
    private Context context;
    private RequestQueue requestQueue;
    private boolean signInPromptAvailable = true;

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    /**
     * Keeps the app context and reads the app's reward settings.
     */
    public void start(Activity activity) {
        // Keeping the application context rather than the activity lets the stored context outlive
        // this activity.
        context = activity.getApplicationContext();
        RewardApp.getInstance(context);
    }

    /**
     * Null until start.
     */
    public Context getContext() {
        return context;
    }

    public synchronized RequestQueue getRequestQueue() {
        // Built on first use from the stored context, so start must have run before this is
        // called.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public boolean isRewardEnabled() {
        RakutenReward reward = RakutenReward.getInstance();
        // Both conditions must hold: an invalid app code or an opted-out user disables rewards.
        return reward.getStatus() != RakutenReward.Status.APPCODE_INVALID && !reward.isOptedOut();
    }

    /**
     * An action may be logged when the app has a mission for its code. The missions are fetched
     * first if they are not known yet.
     */
    public void checkActionAllowed(String actionCode, ActionCheckCallback callback) {
        // A null list means the missions were never fetched; an empty list counts as fetched and
        // simply matches nothing.
        if (RakutenReward.getInstance().getUser().getAchievementsList() != null) {
            callback.onResult(hasMission(actionCode));
        } else {
            // If the fetch still leaves the list null, hasMission reports false to the callback.
            RewardAction.getInstance().fetchMissions(() -> callback.onResult(hasMission(actionCode)));
        }
    }

    private boolean hasMission(String actionCode) {
        List<MissionAchievementData> missions = RakutenReward.getInstance().getUser().getAchievementsList();
        if (missions != null) {
            for (MissionAchievementData mission : missions) {
                // actionCode is the receiver of equals, so it must not be null; a mission whose
                // code is null never matches.
                if (actionCode.equals(mission.getActionCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isSignInPromptEnabled() {
        // parseBoolean is true only for "true" in any letter case, so any other value, or null,
        // disables the prompt.
        return Boolean.parseBoolean(SdkProperties.getInstance().get("rewardsigninprompt"));
    }

    public boolean isSignInPromptAvailable() {
        return signInPromptAvailable;
    }

    public void setSignInPromptAvailable(boolean available) {
        signInPromptAvailable = available;
    }

    /**
     * Asks the member to sign in on the portal before claiming. Needs a resumed activity.
     */
    public void showSignInPrompt() {
        Activity activity = RakutenRewardLifecycle.getCurrentActivity();
        // With no resumed activity the prompt is skipped, because a dialog needs an activity
        // window.
        if (activity == null) {
            return;
        }
        // Only the positive button does anything, opening the portal through RewardAction; "later"
        // just dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.reward_signin_prompt)
                .setPositiveButton(R.string.reward_signin, (dialog, which) -> RewardAction.getInstance().openPortal())
                .setNegativeButton(R.string.reward_later, null)
                .show();
    }

    public void openPortal() {
        try {
            // Host, port and portal path all come from SdkProperties. build throws when any of
            // them is missing or the port is not 1 to 5 digits, and the portal is then not opened.
            openPage(new UrlBuilder().host(SdkProperties.getInstance().get("rewardhost")).port(SdkProperties.getInstance().get("rewardapiport")).path(SdkProperties.getInstance().get("rewardportal")).build());
        } catch (InvalidUrlException e) {
            Log.w("RewardSession", "Portal URL is invalid");
        }
    }

    public void openClaimPage(String url) {
        openPage(url);
    }

    private void openPage(String url) {
        Intent intent = new Intent(context, RakutenRewardBrowserActivity.class);
        intent.putExtra("weburl", url);
        // A resumed activity starts the browser directly; otherwise the application context needs
        // FLAG_ACTIVITY_NEW_TASK to start an activity.
        Activity activity = RakutenRewardLifecycle.getCurrentActivity();
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Shows the present's banner on the resumed activity when the SDK's UI is enabled. Its header
     * claims the achievement; either tap closes it.
     */
    public void onUnclaimedPresent(PresentInfo presentInfo) {
        Activity activity = RakutenRewardLifecycle.getCurrentActivity();
        // When the SDK's UI is off or no activity is resumed, the present is dropped without
        // showing anything.
        if (!RakutenReward.getInstance().isUiEnabled() || activity == null) {
            return;
        }
        PresentBannerListener listener = new PresentBannerListener();
        // The banner is assigned only after creation, because the factory needs the listener
        // first; the listener's callbacks then reach the banner through this field.
        listener.banner = BannerFactory.create(activity, presentInfo.getBannerType(), presentInfo.getAchievementData(), listener);
        listener.banner.show();
    }

    private static class PresentBannerListener implements BannerListener {
        private BannerDisplay banner;

        @Override
        public void onMissionAction(MissionAchievementData mission) {
            banner.close();
            mission.claim();
        }

        @Override
        public void onDismiss() {
            banner.close();
        }
    }

    public void onActionSucceeded(String actionCode, JSONObject invalidDetails) {
        // A non-null invalidDetails means the API accepted the action but did not count it; it
        // only changes the debug message.
        DebugLog.log("RewardSession", "Action [" + actionCode + "] logged" + (invalidDetails != null ? " but not counted" : ""));
    }

    public void onActionFailed(String actionCode) {
        Log.w("RewardSession", "Action [" + actionCode + "] could not be logged");
    }

    public void onMissionEventsUpdated() {
        DebugLog.log("RewardSession", "Mission events " + RakutenMissionEvent.getInstance().getEvents());
    }
}
