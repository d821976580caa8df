package app.random

import java.util.Random

/** A random source that draws from a platform [Random]. */
abstract class PlatformRandom : RandomSource() {
    abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextIntBelow(until: Int): Int = getRandom().nextInt(until)

    override fun nextBits(bitCount: Int): Int = getRandom().nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)

    override fun nextRawLong(): Long = getRandom().nextLong()

    override fun nextLongInRange(from: Long, until: Long): Long = nextLong(from, until)

    open fun nextLong(from: Long, until: Long): Long = super.nextLongInRange(from, until)
}

/** Gives each thread its own [Random]. */
class RandomThreadLocal : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}

/** Fails when the range [from, until) is empty. */
fun checkRangeBounds(from: Long, until: Long) {
    require(until > from) { "Random range is empty: [$from, $until)." }
}

/** The number of random bits that span a power of two. */
fun fastLog2(powerOfTwo: Int): Int = 31 - Integer.numberOfLeadingZeros(powerOfTwo)
