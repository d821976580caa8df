/*
 * Text, call-to-action label and image URL for a promotion banner.
 */
package app.items

data class PromotionBannerItem(
    val title: String,
    val description: String,
    val ctaText: String,
    val bannerImageUrl: String
)
