package app.campaign

import app.cache.CacheOperation
import app.cache.CacheStore

internal class RemoveUnlistedAppsAction(
    private val sdk: TellaLioSdk,
    private val appIds: List<String>
) : CacheStore.NotificationCallback {

    override fun execute(complete: CacheOperation.CompleteAction) {
        if (!sdk.hasCampaignConfig()) {
            complete()
            return
        }

        val flags = sdk.rewardManager.campaignFlags
        val existingIds = flags.states().keys.toSet()
        // Ids absent from the app flags each get a false flag. Example: appIds [a, b] and flags
        // {a} mark only b.
        val removedIds = appIds.filter { it !in existingIds }

        removedIds.forEach { appId ->
            flags.eventSink.putValue(appId, false, true)
        }

        complete()
    }
}
