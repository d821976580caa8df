/*
 * Builds the main screen: a nav host with three tabs, a bottom navigation bar, floating promotion
 * and rank buttons, and promotion and banner dialogs. MainScreen keeps the selected tab in
 * saveable state, and an effect navigates the host whenever that tab changes. The bottom bar and
 * the banner's action both change it. Center splits the campaign list into free and rewarded lists
 * for the tab contents. Tab routes are the NavTab names, so the route strings in Center must match
 * them.
 */
package app.ui.screens

import android.content.Intent
import android.provider.Settings
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.resources.R
import data.entity.AppStrings
import data.entity.UserInfo
import app.items.InboxItem
import app.items.NotificationItem
import app.items.PromotionItem
import app.items.CampaignItem
import app.prize.state.AppCompositionLocals.LocalAptViewModel
import app.prize.state.AppCompositionLocals.LocalLocalization
import app.prize.state.AppCompositionLocals.LocalPermissionViewModel
import app.prize.state.AppCompositionLocals.LocalTrackingViewModel
import app.remote.AnalyticsEvent
import app.ui.AptNavController
import app.ui.AptScreen
import app.ui.cta.PromotionFloatingButton
import app.ui.cta.RankFloatingButton
import ui.content.navigation.BottomNavItem
import ui.content.navigation.BottomNavigation
import app.ui.dialogs.PromotionDialog
import app.ui.dialogs.BannerDialog
import app.util.ActivityFinder
import app.style.AppStyle

@Composable
fun rememberBottomNavigationData(style: AppStyle, notifications: List<NotificationItem>?): List<BottomNavItem> {
    val localization = LocalLocalization.current
    val offersTitle = style.offersTitle ?: stringResource(AppStrings.apt_nav_offers)
    val offersIcon = ImageVector.vectorResource(R.drawable.ic_nav_offers)
    val appsTitle = style.appsTitle ?: stringResource(AppStrings.apt_nav_apps)
    val appsIcon = ImageVector.vectorResource(R.drawable.ic_nav_apps)
    val inboxTitle = stringResource(AppStrings.apt_nav_inbox)
    val inboxIcon = ImageVector.vectorResource(R.drawable.ic_nav_inbox)
    // True when at least one notification is unread; a null or empty list gives false, so three
    // read items and one unread one show the badge.
    val hasUnread = remember(notifications) { notifications?.any { !it.hasRead } ?: false }
    // Titles and icons are read outside this block, but the list is rebuilt only when style,
    // localization or the unread flag changes.
    return remember(style, localization, hasUnread) {
        listOf(
            BottomNavItem(NavTab.Offers, offersTitle, offersIcon, false),
            BottomNavItem(NavTab.Apps, appsTitle, appsIcon, false),
            BottomNavItem(NavTab.Inbox, inboxTitle, inboxIcon, hasUnread)
        )
    }
}

@Composable
fun MainScreen(style: AppStyle, campaignState: State<List<CampaignItem>?>, userState: State<UserInfo?>, notificationState: State<InboxItem?>, promotionState: State<PromotionItem?>, navController: AptNavController) {
    val context = LocalContext.current
    val tracker = LocalTrackingViewModel.current
    val navHostController = rememberNavController()
    val navigationItems = rememberBottomNavigationData(style, notificationState.value?.inbox)
    // Uses the host's current route as the tab name when there is one, else starts on Offers.
    val selectedNavigationTab = rememberSaveable {
        navHostController.currentDestination?.route?.let { mutableStateOf(NavTab.valueOf(it)) }
            ?: mutableStateOf(NavTab.Offers)
    }
    // Keyed on the promotion itself: a new non-null promotion reopens the dialog even after a
    // dismissal, and null keeps it hidden.
    val isPromotionVisible = rememberSaveable(promotionState.value) { mutableStateOf(promotionState.value != null) }
    // Same pattern for the banner: a new banner shows again after an earlier one was dismissed.
    val isBannerVisible = rememberSaveable(notificationState.value?.banner) { mutableStateOf(notificationState.value?.banner != null) }

    // Keeps the nav host on the route of the selected bottom tab
    LaunchedEffect(selectedNavigationTab.value) {
        // Skips navigation when the host is already on the selected tab's route, for example after
        // the tab is restored from saved state.
        if (navHostController.currentDestination?.route == selectedNavigationTab.value.name) return@LaunchedEffect
        navHostController.navigate(selectedNavigationTab.value.name) {
            // popUpTo(0) clears the back stack, so tabs replace each other rather than stacking.
            // launchSingleTop keeps a tab from being added twice.
            popUpTo(0); launchSingleTop = true; restoreState = true
        }
    }

    // Center takes weight 1f, so it fills the height left above the bottom bar.
    Column(Modifier.fillMaxWidth().fillMaxHeight().background(Color(style.backgroundColor)), Arrangement.Top, Alignment.CenterHorizontally) {
        // The detail callback passes the campaign id as a string under "campaign_id".
        Center(Modifier.weight(1f).fillMaxHeight(), style, navHostController, campaignState, userState, notificationState, promotionState,
            { navController.navigateTo(AptScreen.Detail, mapOf("campaign_id" to it.toString())) },
            { tracker.sendEvent(AnalyticsEvent.FAQClicked, null); navController.navigateTo(AptScreen.FAQ, null) },
            { val intent = Intent(Settings.ACTION_VPN_SETTINGS); ActivityFinder.find(context)?.startActivityForResult(intent, 1) },
            { tracker.sendEvent(AnalyticsEvent.UserScoreIconClicked, null); navController.navigateTo(AptScreen.Rank, null) },
            { tracker.sendEvent(AnalyticsEvent.PromotionIconClicked, null); isPromotionVisible.value = true },
            { navController.navigateTo(AptScreen.UsageAccess, null) },
            { navController.navigateTo(AptScreen.Consent, null) }
        )
        BottomNavigation(style, navigationItems, selectedNavigationTab)
    }

    // Dismissing only hides the dialog until promotionState holds a different value.
    PromotionDialog(style, promotionState.value, isPromotionVisible.value) { isPromotionVisible.value = false }
    BannerDialog(style, notificationState.value?.banner, isBannerVisible.value,
        { isBannerVisible.value = false },
        { selectedNavigationTab.value = NavTab.Apps }
    )
}

@Composable
fun Center(modifier: Modifier, style: AppStyle, navController: NavHostController, campaignState: State<List<CampaignItem>?>, userState: State<UserInfo?>, notificationState: State<InboxItem?>, promotionState: State<PromotionItem?>, onDetailSheetClicked: (Int) -> Unit, onFAQClicked: () -> Unit, onVpnClicked: () -> Unit, onRankClicked: () -> Unit, onPromotionClicked: () -> Unit, onUsageClicked: () -> Unit, onConsentClicked: () -> Unit) {
    // Keyed on the State object, so derivedStateOf recomputes only when its value changes. A null
    // list gives empty lists. For three campaigns where one has a rewardItem, free gets two and
    // rewarded gets one.
    val freeCampaigns = remember(campaignState) { derivedStateOf { campaignState.value?.filter { campaign -> campaign.rewardItem == null } ?: emptyList() } }
    val rewardedCampaigns = remember(campaignState) { derivedStateOf { campaignState.value?.filter { campaign -> campaign.rewardItem != null } ?: emptyList() } }
    val uriHandler = LocalUriHandler.current
    val context = LocalContext.current
    val permissionViewModel = LocalPermissionViewModel.current
    val viewModel = LocalAptViewModel.current
    val tracker = LocalTrackingViewModel.current

    Box(modifier, contentAlignment = Alignment.Center) {
        // Starts on "Offers", which matches the default tab in MainScreen.
        NavHost(navController, "Offers") {
            composable("Offers") {
                // OffersContent returns a composable that is then called with the current back
                // stack entry; the other two tabs work the same way.
                OffersContent(tracker, style, freeCampaigns, promotionState, onDetailSheetClicked, onFAQClicked, onVpnClicked, onUsageClicked, onConsentClicked, permissionViewModel, viewModel, uriHandler)(it)
            }
            composable("Apps") {
                YourAppsContent(tracker, style, rewardedCampaigns, onDetailSheetClicked, context)(it)
            }
            composable("Inbox") {
                InboxContent(tracker, style, notificationState, onDetailSheetClicked)(it)
            }
        }
        // Draws the floating buttons over the tab content at the bottom center, spaced 8dp apart.
        Column(Modifier.align(Alignment.BottomCenter).padding(10.dp), verticalArrangement = Arrangement.spacedBy(
            8.dp
        ), horizontalAlignment = Alignment.CenterHorizontally) {
            PromotionFloatingButton(style, Modifier, promotionState.value, onPromotionClicked)
            RankFloatingButton(Modifier, userState.value, onRankClicked)
        }
    }
}
