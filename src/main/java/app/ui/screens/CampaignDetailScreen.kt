/*
 * Shows the detail view for the campaign whose id matches, logs impression or open-failure
 * analytics, and routes button presses. The effect keyed on the looked-up item closes the screen
 * through onCancel when nothing matches. The view is composed only for a found campaign. A
 * campaign with a reward item launches its app; any other campaign starts a campaign job and opens
 * its tracking URL.
 */
package app.ui.screens

import app.style.AppStyle
import app.remote.AnalyticsEvent
import app.campaign.detail.CampaignDetailView
import app.items.CampaignItem
import app.items.PromotionItem
import app.prize.state.CampaignActionJob
import app.prize.state.AppCompositionLocals.LocalAptViewModel
import app.prize.state.AppCompositionLocals.LocalTrackingViewModel
import app.util.ActivityFinder
import data.entity.TrackProperties
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

@Composable
fun CampaignDetailScreen(
    style: AppStyle,
    items: List<CampaignItem>?,
    id: Int?,
    promotion: PromotionItem?,
    onCancel: () -> Unit,
    navigateSupport: () -> Unit,
) {
    // Keyed on items and id, so the lookup reruns when either changes; a null list gives null,
    // which the effect below treats as a failed open.
    val item by remember(items, id) { derivedStateOf { items?.find { it.id == id } } }
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    val aptViewModel = LocalAptViewModel.current
    val trackingViewModel = LocalTrackingViewModel.current

    // campaign id null or campaign object null
    LaunchedEffect(item) {
        // Copying the delegated value into a local lets the null checks below smart-cast it.
        val campaign = item
        if (campaign == null) {
            // The failure event carries the requested id when there is one, otherwise null
            // campaignIds.
            trackingViewModel.sendEvent(
                AnalyticsEvent.CampaignDetailOpenFailed,
                TrackProperties(campaignIds = id?.let { listOf(it) })
            )
            onCancel()
        } else if (campaign.rewardItem == null) {
            // Only campaigns without a reward item log an impression here; those with one send
            // nothing on open.
            trackingViewModel.sendEvent(
                AnalyticsEvent.CampaignDetailImpression,
                TrackProperties(campaignIds = listOf(campaign.id))
            )
        }
    }

    item?.let { campaign ->
        CampaignDetailView(
            style = style,
            item = campaign,
            promotion = promotion,
            onButtonClicked = {
                if (campaign.rewardItem != null) {
                    // open app
                    trackingViewModel.sendEvent(
                        AnalyticsEvent.CampaignDetailPlayNowClicked,
                        TrackProperties(campaignIds = listOf(campaign.id))
                    )
                    ActivityFinder.launchApp(context, campaign.appId)
                } else {
                    // open url
                    // call event click offer
                    trackingViewModel.sendEvent(
                        AnalyticsEvent.CampaignDetailClicked,
                        TrackProperties(campaignIds = listOf(campaign.id))
                    )
                    // Running in the view model's scope keeps the job alive after this screen
                    // leaves composition; it is launched before the URL opens.
                    aptViewModel.viewModelScope.launch(
                        block = CampaignActionJob(
                            aptViewModel,
                            campaign,
                        )
                    )
                    uriHandler.openUri(campaign.trackingUrl)
                }
            },
            navigateSupport = navigateSupport,
        )
    }
}
