package app.prize.state

internal class ClearErrorJob(private val viewModel: PrizeViewModel) {
    /**
     * Setting null clears the error for every collector of errorState.
     */
    fun run() {
        viewModel.errorState.value = null
    }
}
