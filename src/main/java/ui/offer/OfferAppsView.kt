/*
 * Renders the Offers tab from campaign items and the current permission state. Consent and usage
 * access are collected as state, so the tab recomposes when either one changes. A VPN or an empty
 * list replaces the whole tab with a fallback before any filter state is made. Otherwise the items
 * are filtered by the selected campaign types, playtime items without usage access render locked,
 * and taps on unlocked cards pass through a consent gate.
 */
package ui.offer

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import app.items.CampaignItem
import app.items.CampaignType
import app.items.PromotionItem
import app.prize.state.AppCompositionLocals.LocalPermissionViewModel
import app.prize.state.AppCompositionLocals.LocalOptionItems
import app.prize.state.AppCompositionLocals.LocalTrackingViewModel
import app.prize.state.MarkImpressionsJob
import app.style.AppStyle
import app.ui.components.CampaignFilter
import app.ui.components.CampaignLazyColumn
import app.ui.components.filterViewContainer
import app.util.TextStyles
import data.entity.AppStrings

/**
 * The Offers tab: its title, the filter chips of the types the offerwall shows and the offer
 * cards. With a VPN on, or with no offers, a fallback view stands in for the list. Before consent
 * a card's taps open the consent screen; playtime offers stay locked until usage access is given.
 */
@Composable
fun OfferAppsView(
    style: AppStyle,
    campaigns: List<CampaignItem>,
    promotion: PromotionItem?,
    onCampaignSelected: (CampaignItem) -> Unit,
    onCampaignClicked: (CampaignItem) -> Unit,
    onFaqClick: () -> Unit,
    onVpnClick: () -> Unit,
    onUsageClick: () -> Unit,
    onConsentClick: () -> Unit,
) {
    val eventViewModel = LocalTrackingViewModel.current
    val permissionViewModel = LocalPermissionViewModel.current
    val offerwallType = LocalOptionItems.current.offerwallType
    val consentGiven by permissionViewModel.consentGivenFlow.collectAsState()
    val usageGranted by permissionViewModel.usageAccessGrantedFlow.collectAsState()
    // Because of these early returns, the filter selection below is not kept while a fallback
    // shows; it starts again with all types selected when the list returns.
    if (isVpnOn(LocalContext.current)) return VpnFallbackView(style, onVpnClick)
    if (campaigns.isEmpty()) return OffersFallbackView(style, onFaqClick)

    // The playtime chip shows a lock until usage access is given.
    val filters = listOfNotNull(
        CampaignFilter(CampaignFilter.FilterType.Time, stringResource(AppStrings.apt_campaign_filter_time), !usageGranted)
            .takeIf { offerwallType.isTimeEnabled() },
        CampaignFilter(CampaignFilter.FilterType.Task, stringResource(AppStrings.apt_campaign_filter_task), false)
            .takeIf { offerwallType.isTaskEnabled() },
    )
    // Keyed on offerwallType, so a new type starts over with all of its types selected; for
    // example, ONLY_TASK gives just [Task].
    val selectedTypes = rememberSaveable(offerwallType) { mutableStateOf(filters.map { it.type }) }
    val shown = remember(campaigns, selectedTypes.value) {
        // CampaignType and FilterType are separate enums, so items and filters are matched by enum
        // name; when nothing is selected the list is empty.
        campaigns.filter { item -> selectedTypes.value.any { it.name == item.type.name } }
    }
    // Wraps a card action so that, before consent, a tap opens the consent screen instead;
    // consentGiven is read at the moment of the tap.
    val gated = { action: (CampaignItem) -> Unit -> { item: CampaignItem -> if (consentGiven) action(item) else onConsentClick() } }

    Column(Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp).fillMaxSize(), verticalArrangement = Arrangement.Top) {
        Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
            Text(
                text = style.offersTitle ?: stringResource(AppStrings.apt_nav_offers),
                modifier = Modifier.padding(vertical = 4.dp),
                color = Color(style.textColor),
                fontSize = TextStyles.fontSize(20),
                style = TextStyles.textStyle(style.typeface, FontWeight.Bold),
            )
            // Chips appear only when both types are enabled, since a single type leaves nothing to
            // choose between.
            if (filters.size > 1) {
                // Selecting adds a type and deselecting removes it; a new list is assigned each
                // time, which triggers recomposition and refiltering.
                filterViewContainer(
                    style = style,
                    filters = filters,
                    selectedFilters = selectedTypes.value,
                    onSelect = { selectedTypes.value = selectedTypes.value + it.type },
                    onDeselect = { selectedTypes.value = selectedTypes.value - it.type },
                )
            }
        }
        // The 48dp footer leaves room below the last card; each batch of visible items goes to
        // MarkImpressionsJob together with the tracking view model.
        CampaignLazyColumn(
            data = shown,
            itemContent = { _, item ->
                if (item.type == CampaignType.Time && !usageGranted) {
                    // A playtime item stays locked without usage access even after consent, and a
                    // tap on it asks for usage access rather than consent.
                    OfferLockedItemView(style, item, onUsageClick)
                } else {
                    // Container and detail taps both select the item, and only play calls
                    // onCampaignClicked; multiplier is null when there is no promotion.
                    OfferAppItemView(
                        style = style,
                        item = item,
                        multiplier = promotion?.multiplier,
                        onContainerClick = gated(onCampaignSelected),
                        onDetailClick = gated(onCampaignSelected),
                        onPlayClick = gated(onCampaignClicked),
                    )
                }
            },
            footer = { Spacer(Modifier.height(48.dp)) },
            onVisibleItems = { MarkImpressionsJob(it, eventViewModel).run() },
        )
    }
}

/** Whether the active network goes through a VPN, on which offers are not available. */
private fun isVpnOn(context: Context): Boolean {
    // Without a ConnectivityManager the network is treated as having no VPN.
    val manager = context.getSystemService(ConnectivityManager::class.java) ?: return false
    // No active network or no capabilities also gives false, because comparing null with true
    // fails.
    return manager.getNetworkCapabilities(manager.activeNetwork)?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) == true
}
