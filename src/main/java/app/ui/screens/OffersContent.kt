/*
 * Builds the offers screen from campaign and promotion state and routes its clicks to analytics,
 * navigation callbacks and a campaign action. On entry it may log an offers-opened event listing
 * every campaign id. A campaign click logs the click, starts CampaignActionJob in the prize view
 * model's scope and opens the campaign's tracking URL. Selecting a campaign passes only its id
 * upward, while the FAQ, VPN, usage and consent handlers are forwarded unchanged.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.platform.UriHandler
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.style.AppStyle
import app.items.CampaignItem
import app.items.PromotionItem
import app.prize.state.CampaignActionJob
import app.prize.state.EventViewModel
import app.prize.state.PermissionViewModel
import app.prize.state.PrizeViewModel
import app.remote.AnalyticsEvent
import data.entity.TrackProperties
import kotlinx.coroutines.launch
import ui.offer.OfferAppsView

/**
 * Offers tab content. It holds State objects rather than values, so each composition of invoke
 * reads the current campaigns and promotion.
 */
internal class OffersContent(
    private val analytics: EventViewModel,
    private val style: AppStyle,
    private val campaigns: State<List<CampaignItem>>,
    private val promotion: State<PromotionItem?>,
    private val onCampaignSelected: (Int) -> Unit,
    private val onFaqClick: () -> Unit,
    private val onVpnClick: () -> Unit,
    private val onUsageClick: () -> Unit,
    private val onConsentClick: () -> Unit,
    private val permissionViewModel: PermissionViewModel,
    private val campaignViewModel: PrizeViewModel,
    private val uriHandler: UriHandler
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // campaigns.value is read when the effect runs, so the ids are those present on first
        // composition; if the list is still empty then, allCampaignIds is an empty list.
        LaunchedEffect(analytics) {
            // Consent is read once when the effect starts, so granting it later does not send the
            // event during this composition, because the effect is keyed only on analytics.
            if (permissionViewModel.consentGivenFlow.value) {
                analytics.sendEvent(
                    AnalyticsEvent.OffersOpened,
                    TrackProperties(
                        allCampaignIds = campaigns.value.map { it.id }
                    )
                )
            }
        }

        OfferAppsView(
            style = style,
            campaigns = campaigns.value,
            promotion = promotion.value,
            onCampaignSelected = { onCampaignSelected(it.id) },
            onCampaignClicked = { campaign ->
                analytics.sendEvent(
                    AnalyticsEvent.CampaignClicked,
                    TrackProperties(
                        campaignIds = listOf(campaign.id)
                    )
                )
                campaignViewModel.viewModelScope.launch {
                    // The job is launched and the URI opened in the same click, and openUri does
                    // not wait for the job to finish.
                    CampaignActionJob(campaignViewModel, campaign).run()
                }
                uriHandler.openUri(campaign.trackingUrl)
            },
            onFaqClick = onFaqClick,
            onVpnClick = onVpnClick,
            onUsageClick = onUsageClick,
            onConsentClick = onConsentClick
        )
    }
}
