package app.prize.state

import kotlinx.coroutines.CoroutineScope

internal class RefreshPermissionsJob(private val permissionViewModel: PermissionViewModel) : suspend (CoroutineScope) -> Unit {
    /** Runs the job where a caller launches it, as launch(block = RefreshPermissionsJob(...)). */
    override suspend fun invoke(scope: CoroutineScope) = run()

    /**
     * Re-reads only notifications and storage; camera and location change only through their set
     * jobs.
     */
    fun run() {
        permissionViewModel._notificationsGranted.value =
            permissionViewModel.permissionListener.isAccessGranted()
        permissionViewModel._storageGranted.value =
            permissionViewModel.permissionListener.isPermissionGranted()
    }
}
