/*
 * Holds three coin counts, built either directly or from JSON. In the JSON case all three keys
 * must be present as integers, because getInt throws otherwise.
 */
package app.playtime

import org.json.JSONObject

@Suppress("PropertyName")
class CoinBalance(
    @JvmField
    val CoinsSum: Int,
    @JvmField
    val AvailablePayoutCoins: Int,
    @JvmField
    val AlreadySpentCoins: Int
) {

    constructor(json: JSONObject) : this(
        json.getInt("CoinsSum"),
        json.getInt("AvailablePayoutCoins"),
        json.getInt("AlreadySpentCoins")
    )

    companion object {

        // empty() returns this one shared zero-count instance on every call.
        private val EMPTY = CoinBalance(0, 0, 0)

        @JvmStatic
        fun empty(): CoinBalance {
            return EMPTY
        }
    }
}
