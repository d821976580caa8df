package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A campaign's kind on the wire: Play campaigns reward time spent in the app, Task campaigns reward
 * events reached in it.
 */
@Serializable
enum class CampaignType {
    @SerialName("PLAY")
    Play,

    @SerialName("TASK")
    Task,
}
