/*
 * Passes the campaign bundles unchanged to the listener's onCampaigns, and does nothing when no
 * listener is set.
 */
package app.campaign

import app.items.CampaignBundle

internal class DeliverCampaignsJob(
    private val manager: TellaLioSdk,
    private val campaigns: List<CampaignBundle>
) {
    fun run() {
        manager.listener?.onCampaigns(campaigns)
    }
}
