package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class ClearSelectionJob(private val viewModel: PrizeViewModel) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = ClearSelectionJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Clears the selected item for every collector of selectedItemFlow, so the selection that
     * opened Detail does not open it again.
     */
    fun run() {
        viewModel._selectedItem.value = null
    }
}
