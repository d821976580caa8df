package app.campaign

import app.cache.QueuedTask
import app.cache.TaskQueue
import app.campaign2.RewardCampaignSync
import data.entity.RewardMultiplier
import data.entity.RoundType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tellalio.main.CampaignScheduler

/**
 * Queued by TellaLio.fetchRewards: syncs the session's campaigns with the backend at the user's
 * multiplier, then hands the rewards earned to the listener and the scheduler on the main thread.
 */
internal class SyncCampaignsTask(
    private val sdk: TellaLioSdk,
    private val scheduler: CampaignScheduler,
) : TaskQueue.Task {

    override fun execute(complete: QueuedTask.CompleteAction) {
        if (!sdk.hasCampaignConfig()) {
            complete()
            return
        }
        val session = sdk.getSessionState()
        val userInfo = session.userState.value
        val sync = RewardCampaignSync(RewardMultiplier(userInfo, userInfo?.promotion), sdk.rewardManager, session.items.orEmpty())
        CoroutineScope(Dispatchers.IO).launch {
            val rewarded = sync(this)
            val roundType = session.data?.settings?.roundType ?: RoundType.Ceil
            val bundles = rewarded.mapNotNull { it.toCampaign(roundType).rewardItem }
            // The sync set the rewards of the session's campaigns in place: the offerwall shows them.
            session.itemsState.value = session.items.orEmpty().map { it.toCampaign(roundType) }
            withContext(Dispatchers.Main) {
                DeliverCampaignsJob(sdk, bundles).run()
                CampaignListMapper(sdk, bundles).run()
                applyRewards(scheduler, rewarded)
            }
            complete()
        }
    }
}
