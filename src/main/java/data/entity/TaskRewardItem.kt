package data.entity

/**
 * Not serializable; it pairs one campaign and package with its completed task configs.
 */
data class TaskRewardItem(
    val campaignId: Int,
    val packageName: String,
    val completedRewards: List<TaskConfig>
)
