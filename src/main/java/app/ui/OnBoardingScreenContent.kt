/*
 * Shows onboarding. When it finishes, it saves onboarding as done through PermissionViewModel and
 * lets the navigator move to its queued destination.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposableContent
import app.prize.state.PermissionViewModel
import app.prize.state.SetOnboardingDoneJob
import app.style.AppStyle
import app.ui.screens.showOnBoarding
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class OnBoardingScreenContent(private val navigator: AptNavController, private val styleState: State<AppStyle?>, private val permissionViewModel: PermissionViewModel) : ComposableContent<NavBackStackEntry> {
    @Composable override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        // processQueue is called right after launch, without waiting for the onboarding flag to be
        // written.
        val onComplete = {
            permissionViewModel.viewModelScope.launch(block = SetOnboardingDoneJob(permissionViewModel, true))
            navigator.processQueue()
        }
        showOnBoarding(styleState.value!!, onComplete)
    }
}
