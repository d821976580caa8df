package app.prize.state

internal class SetConsentJob(
    private val permissionViewModel: PermissionViewModel,
    private val enabled: Boolean
) {
    /**
     * Persists through the listener first, then mirrors the flag into cameraGranted.
     */
    fun run() {
        permissionViewModel.permissionListener.setConsentGiven(enabled)
        permissionViewModel._cameraGranted.value = enabled
    }
}
