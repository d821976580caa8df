/*
 * Reads System.nanoTime and turns differences between readings into Durations. Only differences
 * carry meaning, because the raw value has an arbitrary origin.
 */
package time

import kotlin.time.Duration.Companion.nanoseconds

/** The monotonic system clock, read in nanoseconds. */
object MonotonicClock {
    fun read(): Long = System.nanoTime()

    fun elapsedFrom(mark: MonotonicTimeSource.ValueTimeMark): Duration = (read() - mark.reading).nanoseconds

    fun differenceBetween(one: MonotonicTimeSource.ValueTimeMark, another: MonotonicTimeSource.ValueTimeMark): Duration =
        (one.reading - another.reading).nanoseconds

    override fun toString(): String = "TimeSource(System.nanoTime())"
}
