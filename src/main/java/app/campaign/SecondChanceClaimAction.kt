package app.campaign

import app.cache.CacheOperation
import app.cache.CacheStore
import app.remote.AnalyticsEvent
import app.storage.IntToStringMapper
import data.entity.RewardType
import data.entity.TrackProperties

internal class SecondChanceClaimAction(
    private val context: TellaLioSdk,
    private val rewardId: Int,
    private val claimGroupId: Int
) : CacheStore.NotificationCallback {

    override fun execute(complete: CacheOperation.CompleteAction) {
        // There is no hasCampaignConfig guard here, so rewardManager must already be set.
        val rewardManager = context.rewardManager
        val claimStorage = rewardManager.rewardStore.value.claimStorage.value
        val claimedIds = claimStorage.getClaimedRewardIds(rewardId).orEmpty()

        // The new group id is appended and saved comma-joined, e.g. ids 3 and 5 plus 7 become
        // "3,5,7".
        val updatedIds = claimedIds + claimGroupId

        claimStorage.putValue(
            rewardId.toString(),
            updatedIds.joinToString(separator = ",", transform = IntToStringMapper),
            true
        )

        context.eventTracker?.track(
            AnalyticsEvent.SecondChanceClaimed,
            TrackProperties(
                campaignIds = listOf(rewardId),
                claimGroupId = claimGroupId
            ),
            null
        )

        val refreshedItems = context.getStatsStore().items
        refreshedItems?.let { items ->
            val manager = context.rewardManager
            // Claimed groups are cleared, then the items are republished using the settings' round
            // type, or Ceil when none is set.
            val filtered = manager.rewardStore.value.filterClaimed(items)
            context.getStatsStore().items = filtered

            val statsStore = context.getStatsStore()
            val roundType = context.getStatsStore().data?.settings?.roundType ?: RewardType.Ceil
            statsStore.itemsState.value = filtered.map { it.toCampaign(roundType) }
        }

        complete()
    }
}
