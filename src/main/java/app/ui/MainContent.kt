/*
 * Shows the main screen. It watches the selected item and decides whether a tap opens the detail
 * screen. Every selection is cleared first. Navigation then needs consent, and the offerwall type
 * must allow the item's campaign type.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.callbacks.ComposableContent
import app.items.CampaignType
import app.items.OptionItems
import app.prize.state.ClearSelectionJob
import app.prize.state.PermissionViewModel
import app.prize.state.PrizeViewModel
import app.style.AppStyle
import app.ui.screens.MainScreen
import kotlinx.coroutines.launch

class MainContent(private val navigator: AptNavController,
                       private val viewModel: PrizeViewModel,
                       private val permissionViewModel: PermissionViewModel,
                       private val options: OptionItems,
                       private val styleState: State<AppStyle?>
) : ComposableContent<NavBackStackEntry> {
    @Composable override fun invoke(entry: NavBackStackEntry) {
        // Handle back
        OnBackHandler(navigator)
        // Observe the data
        val selectedItem by viewModel.selectedItemFlow.collectAsState()
        // items, userInfo, inbox and promotion stay as State objects passed to MainScreen and are
        // not read here. Their changes therefore do not recompose this function.
        val items = viewModel.itemsFlow.collectAsState()
        val userInfo = viewModel.userFlow.collectAsState()
        val inbox = viewModel.inboxFlow.collectAsState()
        val promotion = viewModel.promotionFlow.collectAsState()
        // Keyed on selectedItem, so the effect restarts for each new selection; a null selection
        // exits at once.
        LaunchedEffect(selectedItem) {
            val targetItem = selectedItem ?: return@LaunchedEffect
            // The clear job is launched before any check, so the selection is dropped even when
            // navigation is refused.
            viewModel.viewModelScope.launch(block = ClearSelectionJob(viewModel))
            // Consent is read once as the flow's current value, not collected, so a later consent
            // change does not rerun this effect.
            if(!permissionViewModel.consentGivenFlow.value)
                return@LaunchedEffect
            val itemType = targetItem.type
            val isTaskAllowed = options.offerwallType.isTaskEnabled() && itemType == CampaignType.Task
            // Example: a Time item with time campaigns enabled but no usage access gives false
            // here and does not navigate. A Task item with task campaigns enabled navigates.
            val isTimeAllowed = options.offerwallType.isTimeEnabled() && itemType == CampaignType.Time
            // Time campaigns also need usage access. Task campaigns do not.
            val shouldNavigate = isTaskAllowed || (isTimeAllowed && permissionViewModel.usageAccessGrantedFlow.value)
            if (shouldNavigate) {
                navigator.navigateTo(AptScreen.Detail, mapOf("campaign_id" to targetItem.id.toString()))
            }
        }
        MainScreen(styleState.value!!, items, userInfo, inbox, promotion, navigator)
    }
}
