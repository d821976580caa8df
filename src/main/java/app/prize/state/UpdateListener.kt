package app.prize.state

import app.items.CampaignItem
import data.entity.AppCampaign
import tellalio.config.TellaLioConfig

/**
 * What PrizeViewModel and its jobs ask of the host: the config, a stored campaign, and the
 * campaign, inbox and second-chance actions.
 */
interface UpdateListener {
    fun getConfig(): TellaLioConfig?

    /** A notification was opened: mark it read. */
    fun onIndexChanged(index: Int)

    fun getCampaign(id: Int): AppCampaign?

    /** A second chance was unlocked: first is the campaign id, last the claim group. */
    fun onRangeUpdate(first: Int, last: Int)

    /** A campaign was opened from the list or its detail. */
    fun onCampaignItem(campaignItem: CampaignItem)
}
