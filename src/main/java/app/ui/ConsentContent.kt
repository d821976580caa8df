/*
 * Shows the consent screen. Declining sends a denied analytics event and goes to the main screen.
 * Accepting stores consent through PermissionViewModel, moves the navigator on to its queued
 * destination and sends a registered event.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposableContent
import app.prize.state.AppCompositionLocals
import app.prize.state.PermissionViewModel
import app.prize.state.SetConsentJob
import app.remote.AnalyticsEvent
import app.style.AppStyle
import app.ui.screens.ConsentPermissionScreen
import kotlinx.coroutines.launch

class ConsentContent(private val navigator: AptNavController, private val styleState: State<AppStyle?>, private val permissionViewModel: PermissionViewModel) : ComposableContent<NavBackStackEntry> {
    @Composable override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        // The tracking view model comes from a composition local, so some ancestor must provide
        // it.
        val trackingViewModel = AppCompositionLocals.LocalTrackingViewModel.current
        val onCancel = {
            trackingViewModel.sendEvent(AnalyticsEvent.UserRegisterDenied)
            navigator.navigateTo(AptScreen.Main)
        }
        // launch only starts the consent job in the view model's scope, so processQueue runs
        // without waiting for consent to be saved.
        val onComplete = {
            permissionViewModel.viewModelScope.launch(block = SetConsentJob(permissionViewModel, true))
            navigator.processQueue()
            trackingViewModel.sendEvent(AnalyticsEvent.UserRegistered)
        }
        ConsentPermissionScreen(styleState.value!!, onCancel, onComplete)
    }
}
