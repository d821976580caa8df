/*
 * Queued task that, once a campaign config exists, writes a false campaign flag for every given
 * app id that has no entry among the current flag states, then signals completion.
 */
package app.campaign

import app.cache.QueuedTask
import app.cache.TaskQueue

internal class RemoveUnlistedAppsAction(
    private val sdk: TellaLioSdk,
    private val appIds: List<String>
) : TaskQueue.Task {

    override fun execute(complete: QueuedTask.CompleteAction) {
        if (!sdk.hasCampaignConfig()) {
            complete()
            return
        }

        val flags = sdk.rewardManager.campaignFlags
        val existingIds = flags.states().keys.toSet()
        val removedIds = appIds.filter { it !in existingIds }

        removedIds.forEach { appId ->
            flags.eventSink.putValue(appId, false, true)
        }

        complete()
    }
}
