/*
 * Parses daily coin progress from JSON: the last achieved day, a failure flag and DailyCoinSetting
 * entries kept in array order. Every key is read with a throwing getter, so a missing or mistyped
 * key fails construction.
 */
package app.playtime

import org.json.JSONObject

@Suppress("PropertyName")
class DailyCoinProgress(json: JSONObject) {
    val LastAchievedDay = json.getInt("LastAchievedDay")
    val Failed = json.getBoolean("Failed")
    val CoinSettings: ArrayList<DailyCoinSetting> = ArrayList()

    init {
        val array = json.getJSONArray("CoinSettings")
        for (i in 0 until array.length()) {
            CoinSettings.add(
                DailyCoinSetting(
                    array.getJSONObject(i)
                )
            )
        }
    }
}
