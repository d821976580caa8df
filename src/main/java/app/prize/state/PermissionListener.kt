package app.prize.state

/**
 * The stored flags and system permissions PermissionViewModel reads and writes.
 */
interface PermissionListener {
    fun isConsentGiven(): Boolean
    fun setConsentGiven(value: Boolean)
    fun isOnboardingDone(): Boolean
    fun setOnboardingDone(value: Boolean)

    /** Usage access. */
    fun isUsageAccessGranted(): Boolean

    /** Posting notifications. */
    fun isNotificationPermissionGranted(): Boolean
}
