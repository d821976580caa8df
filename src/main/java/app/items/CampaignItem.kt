/*
 * Holds one campaign's data and lazily derives reward totals and display windows from its four
 * DailyReward lists. Each per-list Amount sums its configs, and total adds the four together.
 * taskGroups splits tasks by rewardType, and the window properties trim long lists with tailWindow
 * so only the part near the user's progress is shown. Lazy values are computed once on first read
 * and then stay fixed, while remainingTime is computed when the object is built.
 */
package app.items

import data.entity.RoundType
import data.entity.TaskRewardType

data class CampaignItem(
    val id: Int,
    val type: CampaignType,
    val appId: String,
    val appName: String,
    val description: String?,
    val publisherName: String?,
    val trackingUrl: String,
    val iconImageUrl: String?,
    val cardImageUrl: String?,
    val detailVideoUrl: String?,
    val detailImageUrl: String?,
    val category: String?,
    val timeConfigs: List<DailyReward>,
    val taskConfigs: List<DailyReward>,
    val specialRewardConfigs: List<DailyReward>,
    val specialEndTime: Long?,
    val dailyConfigs: List<DailyReward>,
    val rewardItem: CampaignBundle?,
    val pinned: Boolean,
    val blockSecondChanceGroup: Int?,
    val roundType: RoundType,
) {
    /**
     * Reading total forces all four per-list lazies, so after the first read every per-list total
     * is cached too.
     */
    val total by lazy {
        Amount(
            points = taskTotals.points + timeConfigTotals.points + specialRewardTotals.points + dailyTotals.points,
            amount = taskTotals.amount + timeConfigTotals.amount + specialRewardTotals.amount + dailyTotals.amount,
        )
    }

    val taskTotals by lazy {
        // Sums are kept as Double and narrowed to Float once at the end.
        val points = taskConfigs.sumOf { it.points.toDouble() }.toFloat()
        // Points count every task, but amount drops tasks that are active and not completed.
        val amount = taskConfigs
            .filterNot { it.isActive() && !it.completed }
            .sumOf { it.amount.toDouble() }.toFloat()
        Amount(points = points, amount = amount)
    }
    val timeConfigTotals by lazy {
        Amount(
            points = timeConfigs.sumOf { it.points.toDouble() }.toFloat(),
            amount = timeConfigs.sumOf { it.amount.toDouble() }.toFloat()
        )
    }
    /**
     * Shows at most five time configs, starting at the last completed or active one.
     */
    val timeConfigWindows by lazy {
        timeConfigs.takeIf { it.isNotEmpty() }?.tailWindow(5) ?: emptyList()
    }

    val taskGroups by lazy {
        val grouped = taskConfigs.groupBy { it.rewardType }
        // One group per TaskRewardType entry and one for tasks without a type, even when it has
        // no configs.
        TaskRewardType.allTypes.map { level ->
            val configs = grouped[level] ?: emptyList()
            // Common and Legendary groups list all their configs; every other level is cut to a
            // five-entry window.
            val expanded = level == TaskRewardType.Common || level == TaskRewardType.Legendary
            val visible = if (expanded) configs else configs.tailWindow(5)
            // Group totals count every config of the level, so unlike taskTotals, active
            // uncompleted tasks still add to amount here.
            val points = configs.sumOf { it.points.toDouble() }.toFloat()
            val amount = configs.sumOf { it.amount.toDouble() }.toFloat()
            LevelGroup(
                level = level,
                configs = configs,
                visible = visible,
                totals = Amount(points = points, amount = amount),
            )
        }
    }

    val specialRewardTotals by lazy {
        Amount(
            points = specialRewardConfigs.sumOf { it.points.toDouble() }.toFloat(),
            amount = specialRewardConfigs.sumOf { it.amount.toDouble() }.toFloat()
        )
    }
    val specialRewardWindows by lazy {
        specialRewardConfigs.takeIf { it.isNotEmpty() }?.tailWindow(5) ?: emptyList()
    }
    /**
     * Set once at construction, so it does not shrink as time passes; it is null with no
     * specialEndTime or once that time has passed. With end 10_000 and now 4_000 it is 6_000; with
     * now 12_000 it is null.
     */
    val remainingTime = specialEndTime?.minus(System.currentTimeMillis())?.takeIf { it > 0 }
    val dailyTotals by lazy {
        Amount(
            amount = dailyConfigs.sumOf { it.amount.toDouble() }.toFloat(),
            points = dailyConfigs.sumOf { it.points.toDouble() }.toFloat(),
        )
    }

    /**
     * Private, so tailWindow is only usable inside CampaignItem.
     */
    private companion object {
        /**
         * Window starts at the last completed or active entry, or 0 if none. Size 8, last active 6,
         * window 5: slice 6..7.
         */
        fun List<DailyReward>.tailWindow(windowSize: Int): List<DailyReward> {
            // indexOfLast gives -1 when nothing matches, and -1 becomes 0, so the window then
            // starts at the head of the list.
            val lastCompletedOrActiveIndex =
                indexOfLast { it.completed || it.isActive() }.takeIf { it != -1 } ?: 0
            // The end is capped at size: with size 3, start 0 and window 5, end is 3, giving slice
            // 0..2. An empty list gives an empty slice.
            val end = (lastCompletedOrActiveIndex + windowSize).takeIf { it <= size } ?: size
            return slice(lastCompletedOrActiveIndex until end)
        }
    }
}
