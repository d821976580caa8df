package app.prize.state

internal class UpdateRangeJob(
    private val viewModel: PrizeViewModel,
    private val first: Int,
    private val last: Int
) {
    fun run() {
        // Passes first and last through without any bounds or order check.
        viewModel.updateListener.onRangeUpdate(first, last)
    }
}
