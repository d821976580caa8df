/*
 * A per-level reward entry with a float points total and an optional integer total time.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only totalPoints is var, so it can be changed after decoding.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AdvertiserReward")
data class AdvertiserReward(
    @SerialName("level")
    val level: Int,
    @SerialName("total_time")
    val totalTime: Int?,
    @SerialName("total_points")
    var totalPoints: Float
)
