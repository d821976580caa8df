/*
 * Queued task that stores a read flag keyed by the item id, rebuilds the inbox from the session's
 * current items and publishes the rebuilt list to the session.
 */
package app.campaign

import app.cache.QueuedTask
import app.cache.TaskQueue
import data.entity.InboxState

internal class InboxMarkReadAction(
    private val sdk: TellaLioSdk,
    private val itemId: Int
) : TaskQueue.Task {

    override fun execute(complete: QueuedTask.CompleteAction) {
        // Without a campaign config the task changes nothing but still signals completion.
        if (!sdk.hasCampaignConfig()) {
            complete()
            return
        }

        sdk.inboxManager.readFlags.value.putValue(itemId.toString(), true, true)

        val list = sdk.inboxManager.buildInboxList(sdk.getSessionState().inbox?.items)
        sdk.getSessionState().inbox = InboxState(list)
        sdk.getSessionState().inboxState.value = sdk.getSessionState().inbox?.toItems()
        complete()
    }
}
