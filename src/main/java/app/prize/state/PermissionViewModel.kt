/*
 * Holds four permission and onboarding flags as state flows, each seeded once from the listener at
 * construction. The refresh and set jobs write the public mutable fields, while readers observe
 * the read-only views. The factory builds instances over a given listener.
 */
package app.prize.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class PermissionViewModel(
    val permissionListener: PermissionListener
) : ViewModel() {
    /**
     * Read only once here, so a later change behind the listener shows up only after a job writes
     * the field.
     */
    val _consentGiven = MutableStateFlow(permissionListener.isConsentGiven())
    val consentGivenFlow: StateFlow<Boolean> = _consentGiven.asStateFlow()
    val _usageAccessGranted = MutableStateFlow(permissionListener.isUsageAccessGranted())
    val usageAccessGrantedFlow: StateFlow<Boolean> = _usageAccessGranted.asStateFlow()
    val _onboardingDone = MutableStateFlow(permissionListener.isOnboardingDone())
    val onboardingDoneFlow: StateFlow<Boolean> = _onboardingDone.asStateFlow()
    val _notificationsGranted = MutableStateFlow(permissionListener.isNotificationPermissionGranted())
    val notificationsGrantedFlow: StateFlow<Boolean> = _notificationsGranted.asStateFlow()

    class PermissionViewModelFactory(
        permissionListener: PermissionListener
    ) : ViewModelProvider.Factory {
        val permissionListener: PermissionListener = permissionListener

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PermissionViewModel(permissionListener) as T
        }
    }
}
