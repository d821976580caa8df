package data.entity

/**
 * The user's rank, from the lowest reward multiplier to the highest.
 */
enum class RankTier {
    BRONZE,
    SILVER,
    GOLD,
    DIAMOND,
}
