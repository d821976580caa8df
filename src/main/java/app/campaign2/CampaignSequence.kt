package app.campaign2

import data.entity.AppCampaign

/**
 * The last step of a reward sync.
 */
internal object CampaignSequence {
    /** The campaigns that earned a reward in this sync. */
    fun process(campaigns: List<AppCampaign>): List<AppCampaign> = campaigns.filter {
        !it.timeConfigGroup?.completedLevels.isNullOrEmpty() || !it.taskConfigGroup?.completedRewards.isNullOrEmpty() ||
            !it.specialTaskConfigGroup?.completedRewards.isNullOrEmpty() || !it.dailyConfigGroup?.dailyQuestsCache.isNullOrEmpty()
    }
}
