/*
 * Serializable campaign record whose JSON keys are campaign_id and the optional daily_time.
 */
package data.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
    data class AppDailyRewardTrack(
        @SerialName("campaign_id") val campaignId: Int,
        @SerialName("daily_time") val dailyTime: Long? = null
)
