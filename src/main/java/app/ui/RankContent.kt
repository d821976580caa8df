package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposeLambda3
import app.prize.state.PrizeViewModel
import app.style.AppStyle
import app.ui.screens.RankScreen

/**
 * Route content for the rank screen. Its back action pops the stack.
 */
class RankContent(private val navigator: AptNavController,
                         private val viewModel: PrizeViewModel,
                         private val campaignState: State<AppStyle?>
) : ComposeLambda3<NavBackStackEntry> {
    @Composable override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        // Kept as State and not read here, so banner changes do not recompose this function.
        val banner = viewModel.bannerFlow.collectAsState()
        RankScreen(campaignState.value!!, banner) {
            // Action to take when the back button is clicked
            navigator.navigateBack()
        }
    }
}
