/*
 * Shows the user's active apps from campaign state and logs a your-apps-opened event carrying
 * every campaign id when first composed. A row click passes the campaign id to onCampaignSelected,
 * and the play button asks ActivityFinder to launch the app by its appId using the stored context.
 */
package app.ui.screens

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry
import app.style.AppStyle
import app.util.ActivityFinder
import R.ActiveAppsView
import app.items.CampaignItem
import app.prize.state.EventViewModel
import app.remote.AnalyticsEvent
import data.entity.TrackProperties

internal class YourAppsContent(
    private val analytics: EventViewModel,
    private val style: AppStyle,
    private val campaigns: State<List<CampaignItem>>,
    private val onCampaignSelected: (Int) -> Unit,
    private val appContext: Context
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Keyed on analytics, so recomposition does not resend it; the ids are taken from
        // campaigns.value at that moment.
        LaunchedEffect(analytics) {
            analytics.sendEvent(
                AnalyticsEvent.YourAppsOpened,
                TrackProperties(
                    allCampaignIds = campaigns.value.map { it.id }
                )
            )
        }
        ActiveAppsView(
            style = style,
            data = campaigns.value,
            onItemClick = { onCampaignSelected(it.id) },
            onPlayButtonClick = {
                ActivityFinder.launchApp(appContext, it.appId)
            }
        )
    }
}
