package jp.co.valvilio.reward.rewardsdk.api;

/**
 * The reward SDK's ads: ad views load only after the app has initialized them with its key.
 */
public class RakutenRewardAds {

    private static String appKey;

    public static void initialize(String appKey) {
        RakutenRewardAds.appKey = appKey;
    }

    public static boolean isInitialized() {
        return appKey != null && !appKey.isEmpty();
    }
}
