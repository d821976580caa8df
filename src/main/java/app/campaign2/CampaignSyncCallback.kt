package app.campaign2

import data.entity.AppCampaign
import data.entity.AppDailyRewardResponse
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Ends the daily-quest request: the timed campaigns take their daily quests from the answer and
 * replace their entries in the full list. A failed request (null) resumes with the list as it is.
 */
internal class CampaignSyncCallback(
    private val syncContext: SyncContext,
    private val timed: List<AppCampaign>,
    private val campaigns: List<AppCampaign>,
    private val continuation: Continuation<List<AppCampaign>>,
) : (AppDailyRewardResponse?) -> Unit {

    override fun invoke(response: AppDailyRewardResponse?) {
        if (response == null) {
            continuation.resume(campaigns)
            return
        }
        val resolvedById = syncContext.rewardResolver
            .resolve(timed, activatedCampaigns = response.campaigns.orEmpty())
            .associateBy { it.id }
        continuation.resume(campaigns.map { resolvedById[it.id] ?: it })
    }
}
