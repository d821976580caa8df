package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposableContent
import app.style.AppStyle
import app.ui.screens.SupportScreen

class SupportContent(private val navigator: AptNavController, private val styleState: State<AppStyle?>) : ComposableContent<NavBackStackEntry> {
    @Composable override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        val args = entry.arguments
        // A missing bundle gives null, and -1 is also mapped to null, so SupportScreen gets null
        // when there is no campaign.
        val rawId = args?.getInt("campaign_id", -1)
        val campaignId = if (rawId != -1) rawId else null
        SupportScreen(styleState.value!!, campaignId)
    }
}
