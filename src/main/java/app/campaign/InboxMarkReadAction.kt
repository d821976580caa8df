package app.campaign

import app.cache.CacheOperation
import app.cache.CacheStore
import data.entity.InboxState

internal class InboxMarkReadAction(
    private val context: TellaLioSdk,
    private val itemId: Int
) : CacheStore.NotificationCallback {

    override fun execute(complete: CacheOperation.CompleteAction) {
        // Without config, inboxManager is uninitialised; complete() is still called so the
        // operation finishes.
        if (!context.hasCampaignConfig()) {
            complete()
            return
        }

        val inboxManager = context.inboxManager
        inboxManager.readFlags.value.putValue(itemId.toString(), true, true)

        val manager = context.inboxManager
        // The list is rebuilt from the current items so the new read flag shows, then published.
        val list = manager.buildInboxList(context.getStatsStore().state?.items)
        context.getStatsStore().state = InboxState(list)
        context.getStatsStore().detailState.value = context.getStatsStore().state?.toItems()
        complete()
    }
}
