package app.items

import data.entity.TaskRewardType

/**
 * The tasks of one reward type: all of them, the ones shown, and their totals.
 */
data class LevelGroup(
    val level: TaskRewardType?,
    val configs: List<DailyReward>,
    val visible: List<DailyReward>,
    val totals: Amount,
)
