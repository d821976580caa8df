package app.campaign2

import android.content.Context
import app.storage.RewardClaimStatusStorage
import data.entity.AppCampaign

/**
 * The second chances the user has claimed, per campaign.
 */
internal class RewardStore(context: Context, token: String) {
    val claimStorage = lazy { RewardClaimStatusStorage(context, token) }

    /** Drops the campaigns whose second-chance group has been claimed. */
    fun filterClaimed(items: List<AppCampaign>): List<AppCampaign> = items.filter { campaign ->
        campaign.priority?.let { it in claimStorage.value.getClaimedRewardIds(campaign.id).orEmpty() } != true
    }
}
