/*
 * An UpdateListener that does nothing: its getters return null and its callbacks are ignored, so
 * the default prize view model has no config or campaigns.
 */
package app.prize.state

import tellalio.config.TellaLioConfig as Config
import app.items.CampaignItem
import data.entity.AppCampaign

class NoOpUpdateListener : UpdateListener {
    override fun getConfig(): Config? = null

    override fun onNotificationOpened(notificationId: Int) {
    }

    override fun getCampaign(id: Int): AppCampaign? = null

    override fun onSecondChanceClaimed(campaignId: Int, claimGroupId: Int) {
    }

    override fun onCampaignItem(campaignItem: CampaignItem) {
    }
}
