/*
 * Serializable wrapper for an optional list of campaign daily rewards, defaulting to null.
 */
package data.entity

import kotlinx.serialization.Serializable

@Serializable
    data class AppDailyRewardResponse(
        val campaigns: List<CampaignDailyReward>? = null
    )
