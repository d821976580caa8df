package app.prize.state

internal class SetTrackingJob(
    private val permissionViewModel: PermissionViewModel,
    private val enabled: Boolean
) {
    /**
     * Persists through the listener first, then mirrors the flag into locationGranted.
     */
    fun run() {
        permissionViewModel.permissionListener.setOnboardingDone(enabled)
        permissionViewModel._locationGranted.value = enabled
    }
}
