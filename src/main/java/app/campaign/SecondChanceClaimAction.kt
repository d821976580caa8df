/*
 * Queued task that records a second-chance claim. It appends the claim group id to the campaign's
 * stored claimed ids and tracks an analytics event. It then refreshes the session's items so that
 * claimed groups are filtered out. It reads rewardManager without checking hasCampaignConfig, so a
 * config must already be set.
 */
package app.campaign

import app.cache.QueuedTask
import app.cache.TaskQueue
import app.remote.AnalyticsEvent
import app.storage.IntToStringMapper
import data.entity.RoundType
import data.entity.TrackProperties

internal class SecondChanceClaimAction(
    private val sdk: TellaLioSdk,
    private val campaignId: Int,
    private val claimGroupId: Int
) : TaskQueue.Task {

    override fun execute(complete: QueuedTask.CompleteAction) {
        val claimStorage = sdk.rewardManager.rewardStore.value.claimStorage.value
        // A campaign with no stored ids is treated as having an empty list, so its first claim
        // stores just this group id.
        val claimedIds = claimStorage.getClaimedRewardIds(campaignId).orEmpty()

        val updatedIds = claimedIds + claimGroupId

        // The ids are stored as one comma-separated string, each id mapped through
        // IntToStringMapper and keyed by the campaign id as a string.
        claimStorage.putValue(
            campaignId.toString(),
            updatedIds.joinToString(separator = ",", transform = IntToStringMapper),
            true
        )

        // Tracking is skipped when no config has yet created the event tracker.
        sdk.eventTracker?.track(
            AnalyticsEvent.SecondChanceClaimed,
            TrackProperties(
                campaignIds = listOf(campaignId),
                claimGroupId = claimGroupId
            ),
            null
        )

        sdk.getSessionState().items?.let { items ->
            // Claimed groups are cleared, then the items are republished using the settings' round
            // type, or Ceil when none is set.
            val filtered = sdk.rewardManager.rewardStore.value.filterClaimed(items)
            sdk.getSessionState().items = filtered

            val roundType = sdk.getSessionState().data?.settings?.roundType ?: RoundType.Ceil
            sdk.getSessionState().itemsState.value = filtered.map { it.toCampaign(roundType) }
        }

        complete()
    }
}
