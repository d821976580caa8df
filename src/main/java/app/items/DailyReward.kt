package app.items

import data.entity.TaskRewardType

/**
 * One reward row of a campaign: a playtime level, a task, a special task or a daily quest. amount
 * is the part of points already earned; windowEndTime, when set, is the end of the row's time
 * window in epoch milliseconds.
 */
data class DailyReward(
    val level: Int,
    val points: Float,
    val currency: String,
    val durationSeconds: Long? = null,
    val statusText: String? = null,
    val windowEndTime: Long? = null,
    val kind: RewardKind,
    val rewardType: TaskRewardType? = null,
    val taskProgress: TaskProgress? = null,
    val amount: Float = 0f,
    val completed: Boolean = false,
) {
    enum class RewardKind { Time, Daily, Task, Special }

    /**
     * Points without a trailing zero: 20.0 gives "20" and 20.5 gives "20.5".
     */
    val rewardPoint: String get() = points.toBigDecimal().stripTrailingZeros().toPlainString()

    /**
     * Time left in the row's window at the moment of reading; null without a window or once it
     * has closed.
     */
    val remainingMillis: Long? get() = windowEndTime?.minus(System.currentTimeMillis())?.takeIf { it > 0 }

    /** The row's time window is still open. */
    fun isActive() = remainingMillis != null

    /** Completed, or its time window has closed without it. */
    fun isDone() = completed || (windowEndTime != null && !isActive())
}
