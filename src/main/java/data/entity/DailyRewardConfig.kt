/*
 * Describes one daily reward entry as decoded from serialized data.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only id must be present; the key seconds fills time, desc fills description, and any other
 * missing key becomes zero, empty text or false.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.DailyRewardConfig")
data class DailyRewardConfig(
    @SerialName("id")
    val id: String,
    @SerialName("level")
    val level: Int = 0,
    @SerialName("day")
    val day: Long = 0,
    @SerialName("points")
    val points: Float = 0f,
    @SerialName("seconds")
    val time: Int = 0,
    @SerialName("currency")
    val currency: String = "",
    @SerialName("desc")
    val description: String = "",
    @SerialName("completed")
    val completed: Boolean = false
)
