package app.prize.state

import app.items.CampaignItem
import app.remote.AnalyticsEvent
import data.entity.TrackProperties

internal class MarkImpressionsJob(
    private val campaignItems: List<CampaignItem>,
    private val viewModel: EventViewModel
) {
    fun run() {
        val visible = campaignItems.map { it.id }
        val sent = viewModel.events.value
        // Example: visible [1, 2, 3] with sent {2} gives toSend [1, 3], and sent becomes {1, 2,
        // 3}.
        val toSend = visible.minus(sent)
        if (toSend.isNotEmpty()) {
            viewModel.events.value = sent.plus(toSend)
            viewModel.sendEvent(
                AnalyticsEvent.CampaignImpression,
                TrackProperties(campaignIds = toSend)
            )
        }
    }
}
