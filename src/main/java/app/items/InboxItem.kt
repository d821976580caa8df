/*
 * Wraps an optional notification list and picks the first unread banner.
 */
package app.items

data class InboxItem(val inbox: List<NotificationItem>?) {
    val banner = inbox?.firstOrNull { !it.hasRead && it.banner != null }?.banner
}
