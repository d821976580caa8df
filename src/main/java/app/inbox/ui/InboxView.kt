package app.inbox.ui

import app.style.AppStyle
import app.items.CampaignType
import app.items.InboxItem
import app.items.NotificationItem
import app.items.NotificationStatus
import app.prize.state.AppCompositionLocals
import app.remote.AnalyticsEvent
import app.ui.components.InboxFilter
import app.ui.components.inboxFilterViewContainer
import tellalio.config.OfferwallType
import tellalio.main.DrawableRes
import app.util.StringResources
import app.util.TextStyles
import data.entity.AppStrings
import data.entity.TrackProperties
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Renders the inbox title and, when showFilter is true, a tappable label naming the current
 * campaign-type filter with an arrow icon. Tapping the label opens InboxFilterDialog; choosing an
 * option reports it through onFilterChange and closes the dialog. The selected value belongs to
 * the caller, and this composable holds only whether the dialog is open.
 */
@Composable
fun InboxTopBar(
    style: AppStyle,
    selectedFilter: InboxCampaignTypeFilter.FilterType,
    showFilter: Boolean,
    onFilterChange: (InboxCampaignTypeFilter.FilterType) -> Unit
) {
    // Dialog visibility uses plain remember, not rememberSaveable, so an open dialog is closed
    // again after activity recreation.
    val expanded = remember { mutableStateOf(false) }
    // The list is rebuilt on each recomposition. It feeds both the dialog options, in this order,
    // and the label lookup below.
    val list = listOf(
        InboxCampaignTypeFilter(
            InboxCampaignTypeFilter.FilterType.All,
            StringResources.get(AppStrings.apt_inbox_filter_all),
            DrawableRes.icFilterAll
        ),
        InboxCampaignTypeFilter(
            InboxCampaignTypeFilter.FilterType.Time,
            StringResources.get(AppStrings.apt_campaign_filter_time),
            DrawableRes.icFilterTime
        ),
        InboxCampaignTypeFilter(
            InboxCampaignTypeFilter.FilterType.Task,
            StringResources.get(AppStrings.apt_campaign_filter_task),
            DrawableRes.icFilterTask
        )
    )

    // The dialog is in the composition only while expanded is true. Its callback forwards the
    // choice first and then sets expanded to false, so every pick also dismisses the dialog.
    if (expanded.value) {
        InboxFilterDialog(style, list, selectedFilter) {
            onFilterChange(it)
            expanded.value = false
        }
    }

    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                text = StringResources.get(AppStrings.apt_nav_inbox),
                modifier = Modifier.padding(vertical = 4.dp),
                color = Color(style.titleColor()),
                fontSize = TextStyles.fontSize(20),
                style = TextStyles.withWeight(style.textStyle(), FontWeight.Bold),
            )

            if (showFilter) {
                // The interaction source is remembered so it survives recomposition. Passing
                // indication = null below means the tap shows no ripple.
                val interactionSource = remember { MutableInteractionSource() }
                Row(
                    modifier = Modifier
                        .align(Alignment.CenterVertically)
                        .clickable(interactionSource = interactionSource, indication = null, onClick = {
                            expanded.value = true
                        })
                        , horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.Top) {
                    // The label is the text of the entry whose type matches selectedFilter, or an
                    // empty string if no entry matches.
                    val text = list.firstOrNull { it.type == selectedFilter }?.text ?: ""
                    Text(
                        text = text,
                        modifier = Modifier.padding(vertical = 4.dp),
                        color = Color(style.accentColor()),
                        fontSize = TextStyles.fontSize(13),
                        style = TextStyles.withWeight(style.textStyle(), FontWeight.Bold),
                    )
                    // contentDescription is null, so accessibility services treat the arrow as
                    // decorative and rely on the text label beside it.
                    Icon(painter = painterResource(DrawableRes.icFilterArrow), contentDescription = null, modifier = Modifier.size(20.dp), tint = Color(style.accentColor()))
                }
            }
        }
    }
}

/**
 * Reads the tracking view model and option items from composition locals and keeps two saveable
 * selections: campaign type and read status. It derives the visible notifications by applying the
 * type filter first and then the status filter. It also counts unread and second-chance items for
 * the chip labels, logs an analytics event whenever either selection changes, and lays out the top
 * bar, chips and list.
 */
@Composable
fun InboxView(
    style: AppStyle,
    dataState: State<InboxItem?>,
    onItemClick: (NotificationItem) -> Unit
) {
    val eventViewModel = AppCompositionLocals.LocalTrackingViewModel.current
    val optionItems = AppCompositionLocals.LocalOptionItems.current
    // This selection is saved across recreation and has no key, so a change in option items does
    // not reset it. It starts at All.
    val selectedFilter = rememberSaveable {
        mutableStateOf<InboxFilter.FilterType>(InboxFilter.FilterType.All)
    }
    // Keyed on the option items, so the type filter resets to match the offerwall type whenever
    // that state changes. Otherwise the user's last choice is kept across recreation. ONLY_TIME
    // and ONLY_TASK fix it to Time or Task.
    val selectedTypeFilter = rememberSaveable(optionItems) {
        mutableStateOf<InboxCampaignTypeFilter.FilterType>(
            when (optionItems.offerwallType) {
                OfferwallType.ALL -> InboxCampaignTypeFilter.FilterType.All
                OfferwallType.ONLY_TIME -> InboxCampaignTypeFilter.FilterType.Time
                OfferwallType.ONLY_TASK -> InboxCampaignTypeFilter.FilterType.Task
            }
        )
    }

    // The keys recreate the derivation whenever the data or either filter changes. For example,
    // take an inbox of five items with three Time items, one of them unread: choosing Time and
    // then Unread leaves one item.
    val notifications = remember(dataState.value, selectedTypeFilter.value, selectedFilter.value) {
        derivedStateOf {
            val notifications = when (selectedTypeFilter.value) {
                InboxCampaignTypeFilter.FilterType.All -> dataState.value?.inbox
                InboxCampaignTypeFilter.FilterType.Time -> dataState.value?.inbox?.filter {
                    it.campaignType == CampaignType.Time
                }
                InboxCampaignTypeFilter.FilterType.Task -> dataState.value?.inbox?.filter {
                    it.campaignType == CampaignType.Task
                }
            } ?: emptyList()

            when (selectedFilter.value) {
                InboxFilter.FilterType.All -> notifications
                InboxFilter.FilterType.Unread -> notifications.filter { !it.hasRead }
                InboxFilter.FilterType.SecondChance -> notifications.filter {
                    it.notificationType == NotificationStatus.SecondChance
                }
            }
        }
    }

    // The counts use the whole inbox, not the type-filtered list. With Time selected, the unread
    // label still includes unread Task items.
    val notificationState = dataState.value
    val unreadNotifications = remember(notificationState) {
        derivedStateOf { notificationState?.inbox?.count { !it.hasRead } ?: 0 }
    }
    val secondChanceNotifications = remember(notificationState) {
        derivedStateOf {
            notificationState?.inbox?.count { it.notificationType == NotificationStatus.SecondChance } ?: 0
        }
    }

    // The unread and second-chance labels take their counts as format arguments, so the chip text
    // shows the number, such as three unread items.
    val allLabel = StringResources.get(AppStrings.apt_inbox_filter_all)
    val unreadLabel = StringResources.get(AppStrings.apt_inbox_filter_unread, unreadNotifications.value)
    val secondChanceLabel =
        StringResources.get(AppStrings.apt_inbox_filter_second_chance, secondChanceNotifications.value)

    // This list is rebuilt only when one of the counts changes. All and Unread are always present,
    // so it holds two or three entries.
    val filters = remember(unreadNotifications.value, secondChanceNotifications.value) {
        listOfNotNull(
            InboxFilter(
                InboxFilter.FilterType.All,
                allLabel
            ),
            InboxFilter(
                InboxFilter.FilterType.Unread, unreadLabel
            ),
            // The second chance filter is only offered when there is at least one such notification
            if (secondChanceNotifications.value > 0) {
                InboxFilter(InboxFilter.FilterType.SecondChance, secondChanceLabel)
            } else {
                null
            }
        )
    }

    // The effect runs on first composition and again whenever either selection changes. One
    // InboxFilterApplied event is therefore sent on entry and one more per change. mainCategory is
    // a single-element list holding the type label, and subCategory holds the status label.
    LaunchedEffect(selectedTypeFilter.value, selectedFilter.value) {
        eventViewModel.sendEvent(
            AnalyticsEvent.InboxFilterApplied,
            TrackProperties(
                mainCategory = listOf(selectedTypeFilter.value.label),
                subCategory = selectedFilter.value.label
            )
        )
    }

    Column(
        modifier = Modifier
            .padding(start = 20.dp, top = 20.dp, end = 20.dp)
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The type picker is visible only for OfferwallType.ALL. In ONLY_TIME and ONLY_TASK modes
        // the selection keeps the value set by the initializer above, and nothing on screen can
        // change it.
        InboxTopBar(
            style = style,
            selectedFilter = selectedTypeFilter.value,
            showFilter = optionItems.offerwallType == OfferwallType.ALL,
            onFilterChange = {
                selectedTypeFilter.value = it
            }
        )

        Spacer(modifier = Modifier.height(12.dp))
        // Tapping a chip updates only the status selection. The type selection is left as it is,
        // and the list is recomputed from both.
        inboxFilterViewContainer(
            style,
            filters,
            selectedFilter.value,
            onFilterChange = { selectedFilter.value = it.type},
            Alignment.CenterStart
        )

        // The list receives the current derived value, so it re-renders with the filtered
        // notifications after any data or filter change.
        NotificationsLazyView(style, notifications.value, onItemClick)
    }
}
