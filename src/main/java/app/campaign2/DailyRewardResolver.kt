package app.campaign2

import android.content.Context
import app.storage.DailyRewardInfoStorage
import data.entity.AppCampaign
import data.entity.CampaignDailyReward
import data.entity.DailyRewardConfig

/**
 * Gives campaigns their daily quests and caches the completed ones not rewarded before.
 */
internal class DailyRewardResolver(context: Context, token: String) {
    private val store = lazy { DailyRewardInfoStorage(context, token) }

    /** Per campaign id, the quests of the campaign's current day; set by each sync. */
    var dailyRewards: Map<Int, List<DailyRewardConfig>?>? = null

    /**
     * Sets each campaign's daily group from the backend's answer (activatedCampaigns) or, without
     * one, from the day's quests, and returns the same campaigns.
     */
    fun resolve(campaigns: List<AppCampaign>, activatedCampaigns: List<CampaignDailyReward>?): List<AppCampaign> =
        campaigns.onEach { campaign ->
            val quests = if (activatedCampaigns != null) {
                activatedCampaigns.firstOrNull { it.campaignId == campaign.id }?.dailyQuests
            } else {
                dailyRewards?.get(campaign.id)
            }
            campaign.dailyConfigGroup = CampaignDailyReward(campaign.id, quests).apply {
                dailyQuestsCache = quests?.filter { quest ->
                    val key = "${campaign.id}-${quest.id}"
                    (quest.completed && store.value.getPreferences().all[key] != true).also {
                        if (it) store.value.putValue(key, true, true)
                    }
                }
            }
        }
}
