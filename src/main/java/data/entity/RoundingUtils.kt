package data.entity

import kotlin.math.ceil

object RoundingUtils {
    /**
     * ROUNDED always rounds up: 2.1 becomes 3.0 and -2.5 becomes -2.0.
     */
    fun applyRounding(value: Float, type: RewardType) = when (type) {
        RewardType.NORMAL -> value
        RewardType.ROUNDED -> ceil(value)
    }
}
