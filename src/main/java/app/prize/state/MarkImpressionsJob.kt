/*
 * Reports an impression for each campaign item not yet reported in this EventViewModel's session.
 */
package app.prize.state

import app.items.CampaignItem
import app.remote.AnalyticsEvent
import data.entity.TrackProperties
import kotlinx.coroutines.CoroutineScope

internal class MarkImpressionsJob(
    private val campaignItems: List<CampaignItem>,
    private val viewModel: EventViewModel
) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = MarkImpressionsJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        val visible = campaignItems.map { it.id }
        val sent = viewModel.impressionIds.value
        // Example: visible [1, 2, 3] and sent {2} give toSend [1, 3]; duplicates in visible stay
        // in the list.
        val toSend = visible.minus(sent)
        if (toSend.isNotEmpty()) {
            // The set is updated before sending, so a later run skips these ids.
            viewModel.impressionIds.value = sent.plus(toSend)
            viewModel.sendEvent(
                AnalyticsEvent.CampaignImpression,
                TrackProperties(campaignIds = toSend)
            )
        }
    }
}
