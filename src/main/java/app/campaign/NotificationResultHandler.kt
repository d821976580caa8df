package app.campaign

import app.cache.QueuedTask
import data.entity.InboxState
import data.entity.NotificationsResponse

/**
 * Ends the notifications request: the notifications, with their read flags, become the session's
 * inbox. A failed request (null) leaves the inbox as it was.
 */
internal class NotificationResultHandler(
    private val sdk: TellaLioSdk,
    private val complete: QueuedTask.CompleteAction,
) : (NotificationsResponse?) -> Unit {

    override fun invoke(response: NotificationsResponse?) {
        if (response != null) {
            val session = sdk.getSessionState()
            session.inbox = InboxState(sdk.inboxManager.buildInboxList(response.notifications))
            session.inboxState.value = session.inbox?.toItems()
        }
        complete()
    }
}
