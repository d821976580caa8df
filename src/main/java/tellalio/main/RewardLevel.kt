/*
 * Pairs a level number with a points amount and a currency name.
 */
package tellalio.main

data class RewardLevel(
    val level: Int,
    val points: Float,
    val currency: String,
)
