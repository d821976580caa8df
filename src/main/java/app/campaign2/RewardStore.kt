package app.campaign2

import android.content.Context
import app.storage.RewardClaimStatusStorage
import data.entity.AppCampaign

/**
 * The second chances the user has claimed, per campaign.
 */
internal class RewardStore(context: Context, token: String) {
    val claimStorage = lazy { RewardClaimStatusStorage(context, token) }

    /** Clears the second-chance group of the campaigns that have claimed it; they stay on offer. */
    fun filterClaimed(items: List<AppCampaign>): List<AppCampaign> = items.onEach { campaign ->
        if (campaign.secondChanceGroupId?.let { it in claimStorage.value.getClaimedRewardIds(campaign.id).orEmpty() } == true) campaign.secondChanceGroupId = null
    }
}
