/*
 * Holds an optional promotion decoded from JSON: a banner, a multiplier and a start and end
 * timestamp, each null when its key is absent. Equality, hashing and the string form are written
 * by hand over all four fields.
 */
package data.entity

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
class AppPromotion(
    @SerialName("banner") val banner: AppPromotionBanner? = null,
    @SerialName("p_factor") val multiplier: Float? = null,
    @SerialName("start_ts") val startTimestamp: Long? = null,
    @SerialName("end_ts") val endTimestamp: Long? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppPromotion) return false
        if (banner != other.banner) return false
        // Float? values compare with equals on the boxed value, so NaN matches NaN while 0.0 and
        // -0.0 differ.
        if (multiplier != other.multiplier) return false
        if (startTimestamp != other.startTimestamp) return false
        if (endTimestamp != other.endTimestamp) return false
        return true
    }

    override fun hashCode(): Int {
        // The hashCode extension on a nullable receiver returns 0 for a null banner, so this
        // matches the null-safe form used on the lines below.
        var result = banner.hashCode()
        result = 31 * result + (multiplier?.hashCode() ?: 0)
        result = 31 * result + (startTimestamp?.hashCode() ?: 0)
        result = 31 * result + (endTimestamp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppPromotion(" +
                "banner=$banner, " +
                "multiplier=$multiplier, " +
                "startTimestamp=$startTimestamp, "+
                "endTimestamp=$endTimestamp" +
                ")"
    }
}
