package data.entity

import kotlin.math.ceil

object RoundingUtils {
    /**
     * Ceil always rounds up: 2.1 becomes 3.0 and -2.5 becomes -2.0.
     */
    fun applyRounding(value: Float, type: RoundType) = when (type) {
        RoundType.Decimal -> value
        RoundType.Ceil -> ceil(value)
    }
}

fun Float.applyRounding(type: RoundType) = RoundingUtils.applyRounding(this, type)
