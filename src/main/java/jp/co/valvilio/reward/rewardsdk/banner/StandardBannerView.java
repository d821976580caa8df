package jp.co.valvilio.reward.rewardsdk.banner;

import android.app.Activity;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

/**
 * The standard banner: the 50 banner at the bottom of the activity.
 */
public class StandardBannerView extends Banner50View {

    public StandardBannerView(Activity activity, MissionAchievementData mission, BannerListener listener) {
        super(mission, listener, activity);
    }
}
