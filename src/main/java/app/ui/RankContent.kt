package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposableContent
import app.prize.state.PrizeViewModel
import app.style.AppStyle
import app.ui.screens.RankScreen

/**
 * Route content for the rank screen. Its back action pops the stack.
 */
class RankContent(private val navigator: AptNavController,
                         private val viewModel: PrizeViewModel,
                         private val styleState: State<AppStyle?>
) : ComposableContent<NavBackStackEntry> {
    @Composable override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        // Kept as State and not read here, so user info changes do not recompose this function.
        val userInfo = viewModel.userFlow.collectAsState()
        RankScreen(styleState.value!!, userInfo) {
            // Action to take when the back button is clicked
            navigator.navigateBack()
        }
    }
}
