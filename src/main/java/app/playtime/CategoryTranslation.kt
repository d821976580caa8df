/*
 * Reads a name and language pair from JSON. It throws IllegalArgumentException for a null object
 * and uses optString defaults for missing keys.
 */
package app.playtime

import org.json.JSONObject

@Suppress("PropertyName")
class CategoryTranslation(json: JSONObject?) {
    val Name: String
    val Language: String

    init {
        if (json == null) {
            throw IllegalArgumentException("Null Json Object")
        }
        Name = json.optString("Name")
        Language = json.optString("Language")
    }
}
