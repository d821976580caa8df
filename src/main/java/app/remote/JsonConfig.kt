package app.remote

import kotlinx.serialization.json.JsonBuilder

/** Builder options for the Json instance used by network requests. */
internal object JsonConfig : (JsonBuilder) -> Unit {
    /**
     * Applied when BaseNetworkRequest builds its lazily created Json instance.
     */
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
