package app.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.produceState
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay

/**
 * Splits durations into the parts that countdowns and labels show.
 */
object CountdownFormatter {
    /**
     * Whole days, then the hours and minutes left over: 90061000 ms (1 d 1 h 1 min 1 s) gives
     * (1, 1, 1).
     */
    fun split(millis: Long) = Triple(
        TimeUnit.MILLISECONDS.toDays(millis),
        TimeUnit.MILLISECONDS.toHours(millis) % 24,
        TimeUnit.MILLISECONDS.toMinutes(millis) % 60,
    )
    fun splitDuration(millis: Long) = split(millis)
    fun format(millis: Long) = split(millis)

    /**
     * The milliseconds left until endTime (epoch milliseconds), read again every
     * updateIntervalMillis while some are left; 0 once it has passed or without an end time.
     */
    @Composable
    fun remember(endTime: Long?, updateIntervalMillis: Long): State<Long> =
        produceState(left(endTime), endTime, updateIntervalMillis) {
            value = left(endTime)
            while (value > 0) {
                delay(updateIntervalMillis)
                value = left(endTime)
            }
        }

    private fun left(endTime: Long?) = ((endTime ?: 0L) - System.currentTimeMillis()).coerceAtLeast(0L)
}
