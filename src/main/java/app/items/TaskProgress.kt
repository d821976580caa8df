package app.items

/**
 * Progress of a task counted in events: count of goal events done, progress of endProgress points
 * earned, and endValue, the points the task pays in all.
 */
data class TaskProgress(
    val count: Long,
    val goal: Long,
    val progress: Float,
    val endProgress: Float,
    val endValue: Float,
)
