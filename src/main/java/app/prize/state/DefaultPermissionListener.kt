package app.prize.state

/**
 * Fallback for LocalPermissionViewModel: nothing is given or granted, and nothing is stored.
 */
class DefaultPermissionListener : PermissionListener {
    override fun isConsentGiven() = false
    override fun setConsentGiven(value: Boolean) {}
    override fun isOnboardingDone() = false
    override fun setOnboardingDone(value: Boolean) {}
    override fun isUsageAccessGranted() = false
    override fun isNotificationPermissionGranted() = false
}
