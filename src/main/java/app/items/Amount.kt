package app.items

/**
 * A group's reward in points, and the amount of them already earned.
 */
data class Amount(val points: Float, val amount: Float)
