/*
 * Builds a screen with a title, optional campaign-type filter controls and a scrolling list of
 * campaign items limited to the selected types. The offerwall type in the option items decides
 * which filters exist. The selected filter types live in saveable state, are mapped to
 * CampaignType to filter the data, and each change of selection sends an analytics event. Each
 * click on a list item or the second-chance header sends its own tracking event before calling the
 * caller's onItemClick or onPlayButtonClick. When data is empty, a centred text replaces the list.
 */
package R

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import data.entity.AppStrings
import data.entity.TrackProperties
import app.ui.components.CampaignLazyColumn
import app.ui.components.CampaignFilter as FilterItem
import app.ui.components.filterViewContainer
import app.items.CampaignItem
import app.items.CampaignType
import app.remote.AnalyticsEvent
import app.prize.state.AppCompositionLocals.LocalOptionItems
import app.prize.state.AppCompositionLocals.LocalTrackingViewModel
import app.style.AppStyle
import app.util.bodyStyle
import app.util.fontSize
import androidx.compose.ui.res.stringResource

/**
 * Your Apps tab content. Displays filterable campaign list and header section.
 */
@Composable
fun ActiveAppsView(
    style: AppStyle,
    data: List<CampaignItem>,
    onItemClick: (CampaignItem) -> Unit,
    onPlayButtonClick: (CampaignItem) -> Unit,
) {
    val eventViewModel = LocalTrackingViewModel.current
    val options = LocalOptionItems.current
    // Each filter exists only when the offerwall type enables its kind. takeIf yields null
    // otherwise and listOfNotNull drops it, so filters holds zero, one or two entries.
    val timeFilter = FilterItem(FilterItem.FilterType.Time, text = stringResource(AppStrings.apt_campaign_filter_time), false).takeIf { options.offerwallType.isTimeEnabled() }
    val taskFilter = FilterItem(FilterItem.FilterType.Task, text = stringResource(AppStrings.apt_campaign_filter_task), false).takeIf { options.offerwallType.isTaskEnabled() }
    val filters = listOfNotNull(timeFilter, taskFilter)
    // The state is keyed on filters, so a new filters value recreates it. The initial selection is
    // every available filter type, which means all campaign kinds start visible.
    val selectedTypes = rememberSaveable(filters) {
        mutableStateOf(filters.map { it.type })
    }

    // This is recomputed only when data or the selection changes. For example, a selection of
    // [Time] keeps only items whose type is CampaignType.Time. An empty selection gives an empty
    // list.
    val filteredAppsList = remember(data, selectedTypes.value) {
        val currentFilters = selectedTypes.value.map {
            when (it) {
                FilterItem.FilterType.Time -> CampaignType.Time
                FilterItem.FilterType.Task -> CampaignType.Task
            }
        }
        data.filter { currentFilters.contains(it.type) }
    }
    // This ignores the filter selection and scans the full data for items with a second-chance
    // group. An empty result becomes null, so the header lambda renders nothing.
    val secondChance = remember(data) {
        data.filter { it.blockSecondChanceGroup != null }
            .takeIf { it.isNotEmpty() }
    }

    // The effect runs when it first enters composition and again whenever the selection list
    // changes. Because the selection starts with all filters, an event carrying every label is
    // sent as soon as the screen appears.
    LaunchedEffect(selectedTypes.value) {
        eventViewModel.sendEvent(
            AnalyticsEvent.YourAppsFilterApplied,
            TrackProperties(
                mainCategory = selectedTypes.value.map { it.label },
            )
        )
    }
    Column(
        modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp).fillMaxSize(),
        verticalArrangement = Arrangement.Top,
    ) {
        // animateContentSize smooths size changes of this header block, for example when the
        // filter container's content changes.
        Column(modifier = Modifier.animateContentSize(), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                // A null navTitle from the style falls back to the default string resource.
                Text(
                    text = style.navTitle() ?: stringResource(AppStrings.apt_nav_apps),
                    modifier = Modifier.padding(vertical = 4.dp),
                    color = Color(style.textColor()),
                    fontSize = fontSize(20),
                    style = bodyStyle(style.titleStyle(), FontWeight.Bold)
                )

                // Filter controls appear only when both kinds are enabled. With a single filter,
                // its type stays selected and cannot be toggled off. onSelect appends and
                // onDeselect removes a type, which recomputes filteredAppsList and restarts the
                // analytics effect.
                if (filters.size > 1) {
                    filterViewContainer(
                        style = style,
                        filters = filters,
                        selectedFilters = selectedTypes.value,
                        onSelect = {
                            selectedTypes.value = selectedTypes.value + it.type
                        },
                        onDeselect = {
                            selectedTypes.value = selectedTypes.value - it.type
                        }
                    )
                }
            }
        }

        // This branch tests the unfiltered data. The empty-state text therefore shows only when
        // there are no campaigns at all. If the filters exclude everything, the list still
        // renders, with no items but possibly the second-chance header and the footer spacer.
        if (data.isNotEmpty()) {
            CampaignLazyColumn(
                data = filteredAppsList,
                itemContent = { _, app ->
                    ActiveAppItemView(
                        style = style,
                        item = app,
                        onDetailClick = {
                            eventViewModel.sendEvent(
                                AnalyticsEvent.YourAppsCampaignDetailsButtonClicked,
                                TrackProperties(campaignIds = listOf(it.id))
                            )
                            onItemClick.invoke(it)
                        },
                        onContainerClick = {
                            eventViewModel.sendEvent(
                                AnalyticsEvent.YourAppsCampaignContainerClicked,
                                TrackProperties(campaignIds = listOf(it.id))
                            )
                            onItemClick.invoke(it)
                        },
                        onPlayButtonClick = {
                            eventViewModel.sendEvent(
                                AnalyticsEvent.YourAppsCampaignPlayNowClicked,
                                TrackProperties(campaignIds = listOf(it.id))
                            )
                            onPlayButtonClick.invoke(it)
                        }
                    )
                },

                header = {
                    secondChance?.let { list ->
                        SecondChanceNotificationBar(
                            style = style,
                            campaigns = list,
                            onSelect = {
                                eventViewModel.sendEvent(
                                    AnalyticsEvent.SecondChanceCampaignClicked,
                                    TrackProperties(
                                        campaignIds = listOf(it.id),
                                        claimGroupId = it.blockSecondChanceGroup,
                                    )
                                )
                                onItemClick.invoke(it)
                            })
                    }
                },

                footer = {
                    Spacer(modifier = Modifier.height(48.dp))
                }
            )
        } else {
            // The empty state fills the remaining column space and centres its text.
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text(
                    text = stringResource(AppStrings.apt_apps_empty_desc),
                    modifier = Modifier.fillMaxWidth(),
                    color = Color(style.textColor()),
                    fontSize = fontSize(13),
                    textAlign = TextAlign.Center,
                    style = bodyStyle(style.titleStyle()),
                )
            }
        }
    }
}
