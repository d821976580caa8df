package tellalio.main

import data.entity.AppCampaign

/**
 * Given to TellaLio.fetchRewards; receives the campaigns that earned rewards.
 */
fun interface CampaignScheduler {
    fun scheduleRewards(campaigns: List<AppCampaign>)
}
