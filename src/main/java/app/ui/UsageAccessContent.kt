/*
 * Shows the usage access screen. Its single callback sends the user to the main screen.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposableContent
import app.style.AppStyle
import app.ui.screens.UsageAccessScreen as showUsageAccessScreen

class UsageAccessContent(private val navigator: AptNavController, private val styleState: State<AppStyle?>) : ComposableContent<NavBackStackEntry> {
    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        // The trailing lambda is the screen's only action, and it navigates straight to Main.
        showUsageAccessScreen(styleState.value!!) {
            navigator.navigateTo(AptScreen.Main)
        }
    }
}
