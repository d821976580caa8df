package time

/** A time mark that can be subtracted from another mark of the same time source. */
interface ComparableTimeMark {
    fun elapsedNow(): Duration

    operator fun minus(other: ComparableTimeMark): Duration
}

/** A time source whose marks can be compared with each other. */
interface WithComparableMarks {
    fun markNow(): ComparableTimeMark
}
