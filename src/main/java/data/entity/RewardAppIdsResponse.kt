package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The apps endpoint's answer: the package names of the apps that still take part in rewards.
 */
@Serializable
data class RewardAppIdsResponse(
    @SerialName("app_ids")
    val appIds: List<String> = emptyList(),
)
