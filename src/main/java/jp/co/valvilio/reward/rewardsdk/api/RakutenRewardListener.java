package jp.co.valvilio.reward.rewardsdk.api;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;

/**
 * What the host app hears from the SDK, through RakutenReward.setListener.
 */
public interface RakutenRewardListener {
    void onUnclaimedAchievement(MissionAchievementData achievementData);

    void onUserUpdated(RakutenRewardUser user);
}
