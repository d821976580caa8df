package app.playtime

import org.json.JSONObject

/**
 * One event of an advance-plus offer and the coins it pays
 */
@Suppress("PropertyName")
class PlaytimeEvent(json: JSONObject) {
    val Name: String = json.optString("Name")
    val Coins: Int = json.optInt("Coins")

    override fun toString() = "\n\t\tPlaytimeEvent{name=$Name, coins=$Coins}"
}
