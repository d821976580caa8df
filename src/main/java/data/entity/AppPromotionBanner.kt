/*
 * Holds the text and image link of a promotion banner as four optional strings that default to
 * null when missing from JSON. Equality, hashing and the string form are written by hand over the
 * same fields.
 */
package data.entity

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
class AppPromotionBanner(
    @SerialName("title") val title: String? = null,
    @SerialName("description") val description: String? = null,
    @SerialName("cta_text") val ctaText: String? = null,
    @SerialName("banner_image_url") val bannerImageUrl: String? = null
) {
    /**
     * Two banners are equal only when all four strings match, with two nulls counting as a match.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppPromotionBanner) return false
        if (title != other.title) return false
        if (description != other.description) return false
        if (ctaText != other.ctaText) return false
        if (bannerImageUrl != other.bannerImageUrl) return false
        return true
    }

    /**
     * Each null field adds 0, so a banner with every field null hashes to 0.
     */
    override fun hashCode(): Int {
        var result = title?.hashCode() ?: 0
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (ctaText?.hashCode() ?: 0)
        result = 31 * result + (bannerImageUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppPromotionBanner(" +
                "title=$title, " +
                "description=$description, " +
                "ctaText=$ctaText, " +
                "bannerImageUrl=$bannerImageUrl" +
                ")"
    }

}
