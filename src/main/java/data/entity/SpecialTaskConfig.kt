/*
 * Holds one special task decoded from JSON and turns it into a DailyReward scaled by a multiplier.
 * Only eventId is required; the other fields have defaults. The two transient fields, active and
 * fallbackMultiplier, are never decoded and start as false and null, so callers set them before
 * calling toReward. Equality, hashing and copy cover only the serialized fields.
 */
package data.entity

import androidx.annotation.Keep
import app.items.DailyReward
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Keep
@Serializable
class SpecialTaskConfig(
    @SerialName("event_id") val eventId: String,
    @SerialName("level") val level: Int = 0,
    @SerialName("points") val points: Float = 0f,
    @SerialName("currency") val currency: String = "",
    @SerialName("desc") val description: String = "",
    @SerialName("group_id") val groupId: Int? = null,
    @SerialName("end_ts") val endTimestamp: Long? = null,
    @SerialName("multiplier") var multiplier: Float? = null
) {
    /**
     * Chooses which branch toReward takes; it is not part of equals, hashCode or copy.
     */
    @Transient
    var active = false

    /**
     * Used only when multiplier is null.
     */
    @Transient
    var fallbackMultiplier: Float? = null

    /**
     * The scale factor is multiplier, then fallbackMultiplier, then 1. For example, points 10 with
     * multiplier null and fallbackMultiplier 1.5 gives 15 before applyRounding(roundType).
     */
    fun toReward(roundType: RoundType) =
        if (active)
            /**
             * An active task reports the scaled value as both its value and its amount and is
             * marked completed; endTimestamp is taken as seconds and turned into milliseconds, so
             * 1000 becomes 1000000.
             */
            DailyReward(
                level,
                (points * (multiplier ?: fallbackMultiplier ?: 1f)).applyRounding(roundType),
                currency,
                statusText = description,
                windowEndTime = endTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
                kind = DailyReward.RewardKind.Special,
                amount = (points * (multiplier ?: fallbackMultiplier ?: 1f)).applyRounding(
                    roundType
                ),
                completed = true
            )
        else {
            // An inactive task keeps its scaled value but gets a zero amount and is not flagged as
            // completed.
            DailyReward(
                level,
                (points * (multiplier ?: fallbackMultiplier ?: 1f)).applyRounding(roundType),
                currency,
                statusText = description,
                windowEndTime = endTimestamp?.let { TimeUnit.SECONDS.toMillis(it) },
                kind = DailyReward.RewardKind.Special,
                amount = 0f.applyRounding(roundType),
                completed = false
            )
        }

    /**
     * A new config with the same wire fields; active and fallbackMultiplier start over, callers
     * set them again.
     */
    fun copy() = SpecialTaskConfig(eventId, level, points, currency, description, groupId, endTimestamp, multiplier)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpecialTaskConfig) return false

        if (eventId != other.eventId) return false
        if (level != other.level) return false
        // Float.compareTo is used here, so NaN equals NaN and 0.0 differs from -0.0, which is
        // consistent with Float.hashCode below.
        if (points.compareTo(other.points) != 0) return false
        if (currency != other.currency) return false
        if (description != other.description) return false
        if (groupId != other.groupId) return false
        if (endTimestamp != other.endTimestamp) return false
        if (multiplier != other.multiplier) return false

        return true
    }

    /**
     * Leaves out active and fallbackMultiplier just as equals does, so two configs that differ
     * only in that state are equal and hash alike.
     */
    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + level
        result = 31 * result + points.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (groupId?.hashCode() ?: 0)
        result = 31 * result + (endTimestamp?.hashCode() ?: 0)
        result = 31 * result + (multiplier?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SpecialTaskConfig(" +
                "id=$eventId, " +
                "level=$level, " +
                "points=$points, " +
                "currency=$currency, " +
                "description=$description, " +
                "groupId=$groupId, " +
                "endTimestamp=$endTimestamp, " +
                "multiplier=$multiplier" +
                ")"
    }
}
