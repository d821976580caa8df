package app.prize.state

internal class RefreshPermissionsJob(private val permissionViewModel: PermissionViewModel) {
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
