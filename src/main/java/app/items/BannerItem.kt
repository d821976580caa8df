/*
 * Text, call-to-action label and image URL for a banner.
 */
package app.items

data class BannerItem(
    val title: String,
    val description: String,
    val ctaText: String,
    val bannerImageUrl: String
)
