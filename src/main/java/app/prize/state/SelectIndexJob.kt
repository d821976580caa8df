package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class SelectIndexJob(private val viewModel: PrizeViewModel, private val index: Int) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = SelectIndexJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Only forwards the index; with the no-op listener nothing happens.
     */
    fun run() {
        viewModel.listener.onIndexChanged(index)
    }
}
