package app.util

import java.util.concurrent.TimeUnit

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
}
