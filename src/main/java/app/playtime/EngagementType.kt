package app.playtime

import android.net.Uri

sealed class EngagementType(
    val type: String
) {
    data object Click: EngagementType("click_to_app")
    data object Engage: EngagementType("engaged_click")

    // Appends the engagement type to the URL's query unless the URL already carries one
    fun withEngagementType(url: String) =
        "campaign_engagement_type=$type".let {
            /**
             * The check ignores case, so a URL already carrying the parameter in any case is
             * returned untouched.
             */
            if (url.contains("campaign_engagement_type=", ignoreCase = true)) url
            else {
                // With no query the parameter becomes the whole query; otherwise it is appended
                // after an ampersand. The query stays encoded, so its escapes are kept.
                Uri.parse(url).let { uri ->
                    uri.buildUpon().encodedQuery(
                        uri.encodedQuery?.let { existingQuery ->
                            "$existingQuery&$it"
                        } ?: it
                    ).build()
                }.toString()
            }
        }
}
