/*
 * Shows the detail screen for one campaign. It takes the campaign id from the navigation entry's
 * arguments and collects items and promotion from PrizeViewModel. Its callbacks either go back or
 * open support for that campaign.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposableContent
import app.prize.state.PrizeViewModel
import app.style.AppStyle
import app.ui.screens.CampaignDetailScreen

class CampaignDetailsContent(private val navigator: AptNavController,
                             private val viewModel: PrizeViewModel,
                             private val styleState: State<AppStyle?>
) : ComposableContent<NavBackStackEntry> {
    /**
     * styleState must already hold a style when this composes, or the !! throws.
     */
    @Composable override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        val items by viewModel.itemsFlow.collectAsState()
        val promotion by viewModel.promotionFlow.collectAsState()
        val args = entry.arguments
        // Bundle.getInt returns 0 for a missing key, so the id is null only when the entry has no
        // arguments bundle.
        val campaignId = args?.getInt("campaign_id")
        CampaignDetailScreen(styleState.value!!, items, campaignId, promotion, {
            navigator.navigateBack() },
            { navigator.navigateTo(AptScreen.Support, mapOf("campaign_id" to "$campaignId")) }
        )
    }
}
