/*
 * Parses a coin configuration from JSON and fills two PlaytimeEvent lists from arrays whose keys
 * the caller supplies. It renders the result as a tab-indented multi-line string. Property
 * initializers and init blocks run in declaration order. So TotalCoins and both lists exist before
 * init fills them, and the two Highest counts are read only after the lists are built.
 */
package app.playtime

import org.json.JSONObject

@Suppress("PropertyName")
class PlaytimeAdvancePlusConfig(
    json: JSONObject,
    sequentialEventsKey: String?,
    bonusEventsKey: String?
) {
    val TotalCoins = json.optInt("TotalCoins")
    val sequentialEvents: ArrayList<PlaytimeEvent> = ArrayList()
    val bonusEvents: ArrayList<PlaytimeEvent> = ArrayList()

    init {
        // A null key, or a missing or non-array value, leaves the list empty instead of throwing.
        // An element that is not a JSON object makes getJSONObject throw.
        json.optJSONArray(sequentialEventsKey)?.let { array ->
            for (i in 0 until array.length()) {
                sequentialEvents.add(PlaytimeEvent(array.getJSONObject(i)))
            }
        }

        json.optJSONArray(bonusEventsKey)?.let { array ->
            for (i in 0 until array.length()) {
                bonusEvents.add(PlaytimeEvent(array.getJSONObject(i)))
            }
        }
    }

    val HighestBonusEventCoins = json.optInt("HighestBonusEventCoins")
    val HighestSequentialEventCoins = json.optInt("HighestSequentialEventCoins")

    override fun toString() = StringBuilder().apply {
        append("PlaytimeAdvancePlusConfig{")
            .append("\n\t")
            .append("totalCoins=").append(TotalCoins)
            .append("\n\t")
            .append("sequentialEvents=[ ")

        // An empty list prints the word Empty inside its brackets. Otherwise each event is
        // followed by a comma, the last one included.
        if (sequentialEvents.isEmpty()) {
            append("\n\t")
                .append("Empty")
        }
        for (event in sequentialEvents) {
            append(event.toString()).append(",")
        }
        append("\n\t")
            .append("],")
            .append("\n\t")
            .append(" bonusEvents=[ ")

        if (bonusEvents.isEmpty()) {
            append("\n\t")
                .append("Empty")
        }
        for (event in bonusEvents) {
            append(event.toString()).append(",")
        }
        append("\n\t")
            .append("],")
            .append("\n\t")
            .append(" highestBonusEventCoins=").append(HighestBonusEventCoins)
            .append("\n\t")
            .append(" highestSequentialEventCoins=").append(HighestSequentialEventCoins)
            .append("\n\t")
            .append("}")
    }.toString()
}
