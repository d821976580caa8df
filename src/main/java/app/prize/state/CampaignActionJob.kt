package app.prize.state

import app.items.CampaignItem

internal class CampaignActionJob(
    private val viewModel: PrizeViewModel,
    private val campaignItem: CampaignItem
) {

    fun run() {
        // Only forwards the item; with the no-op listener nothing happens.
        viewModel.updateListener.onCampaignItem(campaignItem)
    }
}
