package app.prize.state

import tellalio.config.TellaLioConfig as Config
import app.items.CampaignItem
import data.entity.AppCampaign

/**
 * Fallback for LocalAptViewModel: reports no config or campaigns and ignores every callback.
 */
class NoOpCampaignListener : UpdateListener {
    override fun getConfig(): Config? = null

    override fun onIndexChanged(index: Int) {
    }

    override fun getCampaign(id: Int): AppCampaign? = null

    override fun onRangeUpdate(first: Int, last: Int) {
    }

    override fun onCampaignItem(campaignItem: CampaignItem) {
    }
}
