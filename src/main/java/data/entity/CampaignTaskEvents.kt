package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One campaign's task levels as the tasks endpoint sends them back, with their current progress,
 * under the same keys as the campaign's own configs.
 */
@Serializable
data class CampaignTaskEvents(
    @SerialName("campaign_id")
    val campaignId: Int,
    @SerialName("task_config")
    val taskConfigs: List<TaskConfig> = listOf(),
    @SerialName("special_task_config")
    val specialTaskConfigs: List<SpecialTaskConfig> = listOf(),
)
