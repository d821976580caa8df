/*
 * Sets a JSON builder to ignore keys not declared in target classes.
 */
package app.storage

import kotlinx.serialization.json.JsonBuilder

internal object TasksJsonSettings : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
