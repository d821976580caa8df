/*
 * Holds one campaign's usage and reward times for a package, read and written by
 * kotlinx.serialization under the given key names. The six constructor values decide identity
 * through equals and hashCode. The completed levels and earned rewards are mutable body fields, so
 * they can change without changing that identity.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavio.tellalio.data.entity.TimeRewardItem")
data class TimeRewardItem(
    @SerialName("campaign_id")
    val campaignId: Int,
    @SerialName("package_name")
    val packageName: String,
    @SerialName("start_time_ts")
    val startTime: Long,
    @SerialName("total_time")
    val totalTime: Long,
    @SerialName("reward_time")
    val rewardTime: Long,
    /**
     * Daily usage time.
     */
    @SerialName("daily_time")
    val dailyTime: Long = 0L
) {

    /**
     * List of completed levels.
     */
    @SerialName("completed_levels")
    var completedLevels: List<TimeConfig> = emptyList()

    /**
     * Total earned rewards.
     */
    @SerialName("total_rewards")
    var totalRewards = 0f

    /**
     * Compares only the six constructor values, so two items that differ just in completedLevels
     * or totalRewards count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        return when (other) {
            !is TimeRewardItem -> false
            else -> {
                if (campaignId != other.campaignId) return false
                if (packageName != other.packageName) return false
                if (startTime != other.startTime) return false
                if (totalTime != other.totalTime) return false
                if (rewardTime != other.rewardTime) return false
                // The last check is also the result, so this returns true only when every earlier
                // field matched.
                dailyTime == other.dailyTime
            }
        }
    }

    /**
     * Combines the same six fields as equals with the 31 multiplier, so equal items always get
     * equal hashes.
     */
    override fun hashCode(): Int {
        var result = campaignId.hashCode()
        result = 31 * result + packageName.hashCode()
        result = 31 * result + startTime.hashCode()
        result = 31 * result + totalTime.hashCode()
        result = 31 * result + rewardTime.hashCode()
        result = 31 * result + dailyTime.hashCode()
        return result
    }
}
