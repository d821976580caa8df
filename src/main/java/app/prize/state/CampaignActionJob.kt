package app.prize.state

import app.items.CampaignItem
import kotlinx.coroutines.CoroutineScope

internal class CampaignActionJob(
    private val viewModel: PrizeViewModel,
    private val campaignItem: CampaignItem
) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = CampaignActionJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        // Only forwards the item; with the no-op listener nothing happens.
        viewModel.listener.onCampaignItem(campaignItem)
    }
}
