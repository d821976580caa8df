package data.entity

/**
 * Not serializable; it pairs one campaign and package with completed reward types.
 */
data class TaskRewardItem(
    val campaignId: Int,
    val packageName: String,
    val completedRewards: List<TaskRewardType>
)
