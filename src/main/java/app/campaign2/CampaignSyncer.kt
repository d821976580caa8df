package app.campaign2

import data.entity.AppCampaign
import data.entity.AppDailyRewardTrack
import data.entity.TimeRewardItem
import data.entity.UserInfo

/**
 * The backend calls of a reward sync; each ends in its callback, with null on failure.
 */
internal interface CampaignSyncer {
    fun trackTaskRewards(userInfo: UserInfo?, campaigns: List<AppCampaign>, onComplete: MergeCallback)
    fun trackAppRewards(userInfo: UserInfo?, rewards: List<TimeRewardItem>, onComplete: CampaignCleanupCallback)
    fun requestDailyRewards(userInfo: UserInfo?, campaigns: List<AppDailyRewardTrack>, onComplete: CampaignSyncCallback)
}
