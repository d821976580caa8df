package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class RefreshPermissionsJob(private val permissionViewModel: PermissionViewModel) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = RefreshPermissionsJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Re-reads only usage access and notifications; consent and onboarding change only through
     * their set jobs.
     */
    fun run() {
        permissionViewModel._usageAccessGranted.value =
            permissionViewModel.permissionListener.isUsageAccessGranted()
        permissionViewModel._notificationsGranted.value =
            permissionViewModel.permissionListener.isNotificationPermissionGranted()
    }
}
