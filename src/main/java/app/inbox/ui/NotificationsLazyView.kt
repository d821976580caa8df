package app.inbox.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import app.items.NotificationItem
import app.style.AppStyle

/**
 * The inbox list: one card per notification, then the shared 48dp spacer so the last card clears
 * the floating buttons.
 */
@Composable
fun NotificationsLazyView(style: AppStyle, notifications: List<NotificationItem>, onItemClick: (NotificationItem) -> Unit) {
    LazyColumn(contentPadding = PaddingValues(vertical = 20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        items(notifications) { notification ->
            InboxNotificationView(style = style, item = notification, actionHandler = { onItemClick(notification) })
        }
        item(content = NotificationsLazyViewSingletons.notificationsSpacerLambda)
    }
}
