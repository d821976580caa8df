package jp.co.valvilio.reward.rewardsdk.api.ui;

import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData;
import jp.co.valvilio.reward.rewardsdk.api.data.RakutenRewardUser;

import util.DebugLog;

/**
 * Hears the updates a reward button would show: the member's unclaimed count and new
 * achievements. The app places no such button, so they are only logged.
 */
public class RewardButtonManager {

    private static RewardButtonManager instance;

    public static synchronized RewardButtonManager getInstance() {
        if (instance == null) {
            instance = new RewardButtonManager();
        }
        return instance;
    }

    public void onUnclaimedAchievement(MissionAchievementData achievementData) {
        DebugLog.log("RewardButton", "Unclaimed achievement [" + achievementData.getActionCode() + "]");
    }

    public void onUserUpdated(RakutenRewardUser user) {
        DebugLog.log("RewardButton", "Unclaimed count [" + user.getUnclaimed() + "]");
    }
}
