package app.items

/**
 * The level the host app opened the offerwall with; its campaign is selected once items arrive.
 */
data class LevelState(val levelId: Int)
