package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class ClaimSecondChanceJob(
    private val viewModel: PrizeViewModel,
    private val campaignId: Int,
    private val claimGroupId: Int
) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = ClaimSecondChanceJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        // Passes the campaign id and claim group through without any check.
        viewModel.listener.onSecondChanceClaimed(campaignId, claimGroupId)
    }
}
