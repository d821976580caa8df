package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class SetOnboardingDoneJob(
    private val permissionViewModel: PermissionViewModel,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = SetOnboardingDoneJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Persists through the listener first, then mirrors the flag into onboardingDone.
     */
    fun run() {
        permissionViewModel.permissionListener.setOnboardingDone(enabled)
        permissionViewModel._onboardingDone.value = enabled
    }
}
