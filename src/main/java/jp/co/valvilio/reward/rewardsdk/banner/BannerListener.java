/*
 * Callbacks a banner fires on header taps and close-image taps.
 */
package jp.co.valvilio.reward.rewardsdk.banner;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;

public interface BannerListener {
    void onMissionAction(MissionAchievementData mission);
    void onDismiss();
}
