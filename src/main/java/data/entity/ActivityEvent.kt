/*
 * Pairs an ActivityState with the timestamp at which it was recorded.
 */
package data.entity

data class ActivityEvent(
    val eventType: ActivityState,
    val timestamp: Long
)
