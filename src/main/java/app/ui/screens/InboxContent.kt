/*
 * Renders the inbox screen as a callable class: invoking it with a back-stack entry logs an
 * inbox-opened event, then shows InboxView over the notifications state. A row click logs a
 * detail-click event with the campaign id, forwards that id to onNotificationSelected, and
 * launches NotificationOpenedJob in the composition-local view model's scope rather than the
 * composition's.
 */
package app.ui.screens

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavBackStackEntry
import app.inbox.ui.InboxView
import app.style.AppStyle
import app.items.InboxItem
import app.prize.state.AppCompositionLocals
import app.prize.state.EventViewModel
import app.prize.state.NotificationOpenedJob
import app.remote.AnalyticsEvent
import data.entity.TrackProperties
import kotlinx.coroutines.launch

internal class InboxContent(
    private val analytics: EventViewModel,
    private val style: AppStyle,
    private val notifications: State<InboxItem?>,
    private val onNotificationSelected: (Int) -> Unit
) {
    @Composable
    operator fun invoke(entry: NavBackStackEntry) {
        // Keyed on analytics, the event is sent on first composition and again only if a different
        // analytics instance is passed; plain recompositions do not resend it.
        LaunchedEffect(analytics) {
            analytics.sendEvent(
                AnalyticsEvent.InboxOpened,
                null
            )
        }

        val inboxViewModel = AppCompositionLocals.LocalAptViewModel.current

        InboxView(
            style = style,
            dataState = notifications,
            onItemClick = {
                analytics.sendEvent(
                    AnalyticsEvent.InboxDetailClicked,
                    TrackProperties(
                        campaignIds = listOf(it.campaignId)
                    )
                )
                onNotificationSelected(it.campaignId)
                inboxViewModel.viewModelScope.launch {
                    // The job receives the item's own id, not the campaignId used for tracking and
                    // navigation.
                    NotificationOpenedJob(inboxViewModel, it.id).run()
                }
            }
        )
    }
}
