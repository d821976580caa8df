/*
 * A time source whose marks wrap a Long reading from MonotonicClock; MonotonicClock also computes
 * elapsed time and the differences between marks.
 */
package time

/**
 * A time source that reads the monotonic system clock.
 */
public object MonotonicTimeSource : WithComparableMarks {
    public override fun markNow(): ValueTimeMark = ValueTimeMark(read())

    fun read(): Long = MonotonicClock.read()

    override fun toString(): String = MonotonicClock.toString()

    /**
     * A time mark implementation that queries the monotonic clock on demand.
     */
    @JvmInline
    public value class ValueTimeMark(public val reading: Long) : ComparableTimeMark {
        override fun elapsedNow(): Duration = MonotonicClock.elapsedFrom(this)

        // Accepts only marks of this source and throws IllegalArgumentException otherwise; after
        // the check, the smart cast makes the call below resolve to the ValueTimeMark overload.
        override fun minus(other: ComparableTimeMark): Duration {
            if (other !is ValueTimeMark) {
                throw IllegalArgumentException(
                    "Subtracting or comparing time marks from different time sources is not possible: $this and $other"
                )
            }
            return minus(other)
        }

        operator fun minus(other: ValueTimeMark): Duration =
            MonotonicClock.differenceBetween(this, other)

        override fun toString(): String = "ValueTimeMark(reading=$reading)"
    }
}
