/*
 * A promotion with an optional banner, reward multiplier and end timestamp.
 */
package app.items

data class PromotionItem(
    val banner: PromotionBannerItem?,
    val multiplier: Float,
    val endTimestamp: Long
)
