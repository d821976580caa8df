/*
 * Adds a lenient JSON instance built on first use and a fixed store name to FileStorage's read and
 * write helpers.
 */
package app.storage

import android.content.Context
import kotlinx.serialization.json.Json

internal class LocalizationStorage(context: Context) : FileStorage(context) {
    private val json = kotlin.lazy {
        Json {
            LocalizationJsonSettings(this)
        }
    }

    private val storeName = kotlin.lazy { "apt-localization" }
}
