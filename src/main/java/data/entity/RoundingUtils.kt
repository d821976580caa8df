package data.entity

import kotlin.math.ceil

object RoundingUtils {
    /**
     * Ceil always rounds up: 2.1 becomes 3.0 and -2.5 becomes -2.0.
     */
    fun applyRounding(value: Float, type: RewardType) = when (type) {
        RewardType.Decimal -> value
        RewardType.Ceil -> ceil(value)
    }
}

fun Float.applyRounding(type: RewardType) = RoundingUtils.applyRounding(this, type)
