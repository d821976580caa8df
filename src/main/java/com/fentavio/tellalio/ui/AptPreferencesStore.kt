/*
 * Answers permission and onboarding questions for the permission view model by combining flags
 * stored in shared preferences with live system checks. Onboarding and consent count as done when
 * the current prize options disable them. Otherwise the stored flag decides.
 */
package com.fentavio.tellalio.ui

import android.content.Context
import permission.NotificationChecker
import app.permission.PermissionChecker
import app.prize.state.PermissionListener
import app.storage.SharedPreferencesStorage
import java.lang.ref.WeakReference

internal class AptPreferencesStore(
    private val activityRef: WeakReference<AptActivity>,
    private val storage: SharedPreferencesStorage,
    private val appContext: Context,
) : PermissionListener {

    override fun isOnboardingDone(): Boolean {
        val activity = activityRef.get()
        // If the activity is gone or the options are not loaded yet, the filter is null and the
        // stored flag is used.
        val filter = activity?.prizeViewModel?.optionsFlow?.value
        if (filter != null && !filter.onBoardingEnabled) return true

        // A missing key, or one holding a non-Boolean value, reads as false.
        return (storage.getPreferences().all["apt_onboarding"] as? Boolean) ?: false
    }

    override fun setConsentGiven(value: Boolean) {
        // The value is written under the same key that isConsentGiven reads.
        storage.putValue("apt_consent_permission", value, false)
    }

    override fun isConsentGiven(): Boolean {
        val activity = activityRef.get()
        val filter = activity?.prizeViewModel?.optionsFlow?.value
        if (filter != null && !filter.consentEnabled) return true

        return (storage.getPreferences().all["apt_consent_permission"] as? Boolean) ?: false
    }

    override fun isNotificationPermissionGranted(): Boolean {
        return NotificationChecker.isGranted(appContext)
    }

    override fun isUsageAccessGranted(): Boolean {
        return PermissionChecker.hasPermission(appContext)
    }

    override fun setOnboardingDone(value: Boolean) {
        storage.putValue("apt_onboarding", value, false)
    }
}
