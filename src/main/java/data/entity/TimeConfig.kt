package data.entity

import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Represents a time reward configuration from the server.
 *
 * @property level Level index for this tier
 * @property seconds Duration in seconds to stay on the task
 * @property points Points awarded upon completion
 * @property currency Currency of this reward
 * @property multiplier Optional per-level multiplier (takes precedence over [defaultMultiplier])
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.TimeConfig")
class TimeConfig(
    val level: Int = 0,
    @SerialName("seconds") val seconds: Int = 0,
    @SerialName("points") val points: Float = 0F,
    @SerialName("currency") val currency: String = "",
    var multiplier: Float? = null,
) {
    /**
     * Computed once when the object is built, from the seconds value, and not serialized; for
     * example, 90 seconds gives 90000 ms.
     */
    @Transient
    val millis = TimeUnit.SECONDS.toMillis(seconds.toLong())

    /**
     * Not serialized, so every decoded config starts disabled until code sets it.
     */
    @Transient
    var enabled: Boolean = false

    /**
     * Fallback multiplier used when [multiplier] is not set.
     */
    @Transient
    var defaultMultiplier: Float? = null

    /**
     * Calculates total points with multiplier applied.
     *
     * Priority order:
     * 1. Config-level multiplier (if present)
     * 2. defaultMultiplier (if present)
     * 3. No multiplier (1.0x)
     */
    fun totalPoints(): Float = points * (multiplier ?: defaultMultiplier ?: 1F)

    /**
     * A new config with the same wire fields; enabled and defaultMultiplier start over, callers
     * set them again.
     */
    fun copy() = TimeConfig(level, seconds, points, currency, multiplier)
    override fun toString(): String = "TimeConfig(level=$level, time=$seconds, points=$points, currency=$currency, multiplier=$multiplier)"

    /**
     * Equality ignores enabled, defaultMultiplier and millis, so configs that differ only in
     * runtime state compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TimeConfig) return false

        if (level != other.level) return false
        if (seconds != other.seconds) return false
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // Float.hashCode below.
        if (java.lang.Float.compare(points, other.points) != 0) return false
        if (currency != other.currency) return false
        if (multiplier != other.multiplier) return false

        return true
    }

    /**
     * Uses the same five fields as equals, so equal configs always share a hash.
     */
    override fun hashCode(): Int {
        var result = level
        result = 31 * result + seconds
        result = 31 * result + points.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + (multiplier?.hashCode() ?: 0)
        return result
    }
}
