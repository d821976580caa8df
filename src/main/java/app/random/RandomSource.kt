/*
 * Defines an abstract random source whose companion object forwards every call to a strategy
 * object created by PlatformImplementationsProvider. Subclasses supply the raw draws: a plain int,
 * a bounded int, a number of bits and a raw long. nextLongInRange builds a uniform long in a
 * half-open range from those draws. It masks bits when the span is a power of two, uses rejection
 * sampling for other positive spans, and redraws raw longs when the span overflows.
 */
package app.random

import app.exceptions.PlatformImplementationsProvider
import java.io.Serializable

abstract class RandomSource {

    companion object Default : RandomSource(), Serializable {
        override fun nextIntBelow(bound: Int) = platformDefault.nextIntBelow(bound)
        override fun nextInt() = platformDefault.nextInt()
        override fun nextBits(bits: Int) = platformDefault.nextBits(bits)
        override fun nextRawLong() = platformDefault.nextRawLong()
        override fun nextLongInRange(from: Long, until: Long) = platformDefault.nextLongInRange(from, until)

        /**
         * Created once when the companion is initialized, and read by all five overrides above.
         */
        private val platformDefault: RandomSource = PlatformImplementationsProvider.instance.createStrategy()
    }

    abstract fun nextInt(): Int

    abstract fun nextIntBelow(until: Int): Int

    abstract fun nextBits(bitCount: Int): Int

    abstract fun nextRawLong(): Long

    /**
     * 返回 [from, until) 区间内的随机 Long 值。
     */
    open fun nextLongInRange(from: Long, until: Long): Long {
        checkRangeBounds(from, until)

        val n = until - from

        var rnd: Long
        if (n > 0) {
            // Lowest-set-bit test: for n = 8, -8 and 8 gives 8, so it passes, while for n = 6 it
            // gives 2 and fails.
            if ((-n and n) == n) { // n 是 2 的幂
                val nLow = n.toInt()
                val nHigh = (n ushr 32).toInt()
                rnd =
                    if (nLow != 0) {
                        nextBits(fastLog2(nLow)).toLong() and 0xFFFFFFFFL
                    }
                    else if (nHigh == 1) { // n =2^32
                        // 获取 32 个随机位
                        nextInt().toLong() and 0xFFFFFFFFL
                    }
                    else {
                        // nHigh 不能为 0: 否则 n=0
                        // 获取大于等于 32 的随机位
                        val highRnd = (nextBits(fastLog2(nHigh)).toLong() shl 32)
                        val lowRng = nextInt().toLong() and 0xFFFFFFFFL
                        highRnd + lowRng
                    }
            } else {
                // 拒绝采样，避免取模偏差
                do {
                    // Shifting right by one leaves a non-negative 63-bit value.
                    val bits = nextRawLong() ushr 1
                    // The loop test overflows to negative only when bits lies in the final
                    // incomplete block of n values, so that draw is rejected.
                    rnd = bits % n
                } while (bits - rnd + (n - 1) < 0)
            }
            return from + rnd
        }

        // 区间差值溢出时，反复取值直到落在区间内
        do {
            // Reached when until - from overflows, as with from = Long.MIN_VALUE and until = 1; a
            // raw long is kept only if it falls in [from, until).
            rnd = nextRawLong()
        }
        while (from > rnd || rnd >= until)

        return rnd
    }
}
