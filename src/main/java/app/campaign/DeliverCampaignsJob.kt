package app.campaign

import app.items.CampaignBundle

class DeliverCampaignsJob(
    private val manager: CampaignSdk,
    private val campaigns: List<CampaignBundle>
) {
    fun run() {
        // With no listener set, the campaigns are dropped rather than kept.
        manager.listener?.onCampaigns(campaigns)
    }
}
