/*
 * Builds app metadata from a JSON object and rejects only a null object. Any missing field falls
 * back to the org.json opt defaults. The CategoryTranslations array is turned into a list of
 * CategoryTranslation objects.
 */
package app.playtime

import org.json.JSONObject

@Suppress("PropertyName")
class AppDetails(json: JSONObject?) {
    val Platform: String
    val AndroidVersion: Int
    val Rating: String
    val NumOfRatings: String
    val Size: String
    val Installs: String
    val AgeRating: String
    val Category: String
    val HasInAppPurchases: Boolean
    val CategoryTranslations: List<CategoryTranslation>

    init {
        // A null object throws IllegalArgumentException before any property is assigned.
        if (json == null) {
            throw IllegalArgumentException("Null Json Object")
        }
        Platform = json.optString("Platform")
        AndroidVersion = json.optInt("AndroidVersion")
        Rating = json.optString("Rating")
        NumOfRatings = json.optString("NumOfRatings")
        Size = json.optString("Size")
        Installs = json.optString("Installs")
        AgeRating = json.optString("AgeRating")
        Category = json.optString("Category")
        HasInAppPurchases = json.optBoolean("HasInAppPurchases")
        // A missing or non-array value gives an empty list. An element that is not a JSON object
        // makes getJSONObject throw.
        CategoryTranslations = json.optJSONArray("CategoryTranslations")?.let {
            (0 until it.length()).map { i ->
                CategoryTranslation(it.getJSONObject(i))
            }
        } ?: emptyList()
    }
}
