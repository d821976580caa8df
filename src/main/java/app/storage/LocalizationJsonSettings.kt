/*
 * Makes a JSON builder ignore keys absent from the decoded classes.
 */
package app.storage

import kotlinx.serialization.json.JsonBuilder

object LocalizationJsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
