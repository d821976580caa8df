/*
 * Pairs a day number with its coin amount; getInt throws if either key is missing.
 */
package app.playtime

import org.json.JSONObject

@Suppress("PropertyName")
class DailyCoinSetting(json: JSONObject) {
    val Day = json.getInt("Day")
    val Coins = json.getInt("Coins")
}
