package app.prize.state

internal class SelectIndexJob(private val viewModel: PrizeViewModel, private val index: Int) {
    /**
     * Only forwards the index; with the no-op listener nothing happens.
     */
    fun run() {
        viewModel.updateListener.onIndexChanged(index)
    }
}
