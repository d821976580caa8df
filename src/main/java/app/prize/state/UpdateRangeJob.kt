package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class UpdateRangeJob(
    private val viewModel: PrizeViewModel,
    private val first: Int,
    private val last: Int
) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = UpdateRangeJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    fun run() {
        // Passes first and last through without any bounds or order check.
        viewModel.listener.onRangeUpdate(first, last)
    }
}
