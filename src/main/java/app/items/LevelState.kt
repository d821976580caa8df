package app.items

/**
 * The campaign the host app opened the offerwall with (openOfferwallWithLevel's level); it is
 * selected once items arrive.
 */
data class LevelState(val campaignId: Int)
