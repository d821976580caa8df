/*
 * Configures JSON decoding to ignore keys unknown to target classes.
 */
package app.storage

import kotlinx.serialization.json.JsonBuilder

object DataJsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
