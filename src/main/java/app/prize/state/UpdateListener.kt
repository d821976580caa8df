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
    fun onNotificationOpened(notificationId: Int)

    fun getCampaign(id: Int): AppCampaign?

    /** A second chance was unlocked: the campaign id and its claim group. */
    fun onSecondChanceClaimed(campaignId: Int, claimGroupId: Int)

    /** A campaign was opened from the list or its detail. */
    fun onCampaignItem(campaignItem: CampaignItem)
}
