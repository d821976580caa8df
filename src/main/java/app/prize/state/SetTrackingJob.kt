package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class SetTrackingJob(
    private val permissionViewModel: PermissionViewModel,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = SetTrackingJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Persists through the listener first, then mirrors the flag into locationGranted.
     */
    fun run() {
        permissionViewModel.permissionListener.setOnboardingDone(enabled)
        permissionViewModel._locationGranted.value = enabled
    }
}
