package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class SetConsentJob(
    private val permissionViewModel: PermissionViewModel,
    private val enabled: Boolean
) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = SetConsentJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Persists through the listener first, then mirrors the flag into consentGiven.
     */
    fun run() {
        permissionViewModel.permissionListener.setConsentGiven(enabled)
        permissionViewModel._consentGiven.value = enabled
    }
}
