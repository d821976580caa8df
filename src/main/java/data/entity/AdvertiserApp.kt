/*
 * Describes one advertiser app, read and written by kotlinx.serialization with app_id and start_ts
 * as wire keys and a nested reward, and compares by value over all three fields.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AdvertiserApp")
class AdvertiserApp(
    @SerialName("app_id")
    val appId: String,
    @SerialName("start_ts")
    val startTimestamp: Long,
    val reward: AdvertiserReward
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AdvertiserApp) return false

        if (appId != other.appId) return false
        if (startTimestamp != other.startTimestamp) return false
        if (reward != other.reward) return false

        return true
    }

    /**
     * Combines the three hashes with multiplier 31, matching equals so that equal entries hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = appId.hashCode()
        result = 31 * result + startTimestamp.hashCode()
        result = 31 * result + reward.hashCode()
        return result
    }

    override fun toString(): String =
        "AdvertiserApp(appId=$appId, startTimestamp=$startTimestamp, reward=$reward)"
}
