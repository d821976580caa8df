/*
 * Exposes the Rakuten Reward SDK to JavaScript and sends ad results back as events. Most methods
 * fetch the SDK singleton on each call and forward to it, and the synchronous ones block the JS
 * thread while returning plain values or a map. onSentEvent is static so the banner class can emit
 * through it, which works only once a RakutenRewardModule has been constructed and has stored its
 * context.
 */
package net.jalmevex;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import jp.co.valvilio.reward.rewardsdk.api.RakutenReward;
import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;

public class RakutenRewardModule extends ReactContextBaseJavaModule {

    /**
     * Static so onSentEvent can reach it, and each new instance overwrites it with its own
     * context.
     */
    private static ReactApplicationContext reactContext;

    public RakutenRewardModule(ReactApplicationContext context) {
        super(context);
        reactContext = context;
    }

    @Override
    public String getName() {
        return "RakutenRewardModule";
    }

    public static void onSentEvent(String type, String message) {
        WritableMap writableMap = new WritableNativeMap();
        writableMap.putString("type", type);
        writableMap.putString("message", message);
        // Emits "ADSEvent" with a map of type and message, so error code 3 arrives as type
        // "failed" and message "3". This throws NullPointerException if no instance has set
        // reactContext yet.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("ADSEvent", writableMap);
    }

    /**
     * These two empty methods have the names React Native's event emitter expects on native
     * modules, and emission does not depend on them.
     */
    @ReactMethod
    public void addListener(String eventName) {}

    @ReactMethod
    public void removeListeners(Integer count) {}

    @ReactMethod(isBlockingSynchronousMethod = true)
    public Integer getSDKStatus() {
        RakutenReward reward = RakutenReward.getInstance();
        // Returns the status enum's position in its declaration order, so JavaScript receives an
        // integer rather than a name.
        return reward.getStatus().ordinal();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public boolean isOptedOut() {
        RakutenReward reward = RakutenReward.getInstance();
        return reward.isOptedOut();
    }

    @ReactMethod
    public void openPortalRakuten() {
        RakutenReward reward = RakutenReward.getInstance();
        reward.openPortal();
    }

    @ReactMethod
    public void onLogoutRakuten(Callback callback) {
        callback.invoke("Not support Android for now");
    }

    @ReactMethod
    public void onClaimMission() {
        new MissionAchievementData().claim();
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public WritableMap getUserInformation() {
        RakutenReward reward = RakutenReward.getInstance();
        RakutenRewardUser user = reward.getUser();
        WritableMap userInformation = new WritableNativeMap();
        // Both values pass through String.valueOf, so JavaScript receives strings under the keys
        // getPoint and getUnclaimed.
        userInformation.putString("getPoint", String.valueOf(user.getPoint()));
        userInformation.putString("getUnclaimed", String.valueOf(user.getUnclaimed()));
        return userInformation;
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public Boolean getUserLoginStatus() {
        RakutenReward reward = RakutenReward.getInstance();
        RakutenRewardUser user = reward.getUser();
        return user.isSignin();

    }

    @ReactMethod
    public void onLogWithActCode(String actCode) {
        RakutenReward reward = RakutenReward.getInstance();
        reward.logAction(actCode);
    }

    @ReactMethod(isBlockingSynchronousMethod = true)
    public String getSDKVersion() {
        RakutenReward reward = RakutenReward.getInstance();
        return reward.getVersion();
    }
}
