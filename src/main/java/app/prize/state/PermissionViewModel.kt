package app.prize.state

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.fentavio.tellalio.ui.AptPreferencesStore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Each flow is seeded once from the listener at construction; afterwards it changes only when a
 * job writes its underscore field.
 */
class PermissionViewModel(
    val permissionListener: PermissionListener
) : ViewModel() {
    /**
     * The mutable flows are public so jobs in this package can write them.
     */
    val _cameraGranted = MutableStateFlow(permissionListener.isConsentGiven())
    val cameraGranted: StateFlow<Boolean> = _cameraGranted.asStateFlow()
    val _notificationsGranted = MutableStateFlow(permissionListener.isAccessGranted())
    val notificationsGranted: StateFlow<Boolean> = _notificationsGranted.asStateFlow()
    val _locationGranted = MutableStateFlow(permissionListener.isOnboardingDone())
    val locationGranted: StateFlow<Boolean> = _locationGranted.asStateFlow()
    val _storageGranted = MutableStateFlow(permissionListener.isPermissionGranted())
    val storageGranted: StateFlow<Boolean> = _storageGranted.asStateFlow()

    /**
     * create ignores modelClass; requesting any other type fails with ClassCastException where the
     * result is used.
     */
    class PermissionViewModelFactory(
        permissionListener: AptPreferencesStore
    ) : ViewModelProvider.Factory {
        val permissionListener: PermissionListener = permissionListener

        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return PermissionViewModel(permissionListener) as T
        }
    }
}
