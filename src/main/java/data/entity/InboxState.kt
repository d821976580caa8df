package data.entity

import app.items.InboxItem

/**
 * The inbox as the session holds it: the server's notifications with their read flags applied.
 */
data class InboxState(val items: List<AppNotification>) {
    fun toItems() = InboxItem(items.map { it.toItem() })
}
