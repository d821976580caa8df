/*
 * Serializes AppCampaignsData to JSON and writes it to a private file whose name hashes the token
 * and device id, so each pair gets its own file.
 */
package app.storage

import android.content.Context
import app.util.DeviceIdProvider
import app.util.DebugLog
import app.util.HashUtils
import data.entity.AppCampaignsData
import kotlinx.serialization.json.Json

internal class LocalCampaignsStorage(
    context: Context,
    @PublishedApi
    internal val token: String,
) : FileStorage(context) {
    /**
     * Built once, on first save, with DataJsonSettings applied.
     */
    private val json = kotlin.lazy {
        Json {
            DataJsonSettings(this)
        }
    }

    /**
     * The device id is resolved once per instance, on first use.
     */
    private val deviceId = kotlin.lazy {
        DeviceIdProvider.getDeviceId(context)
    }

    // Unique file name depending on the token being used
    private val fileName = kotlin.lazy {
        "apt-local-campaigns-{id}".replace("{id}", HashUtils.hash("$token-${deviceId.value}"))
    }

    fun saveCampaigns(data: AppCampaignsData) {
        // On a serialization error the message is logged and nothing is written, so any earlier
        // file stays in place.
        val campaigns = try {
            json.value.encodeToString(AppCampaignsData.serializer(), data)
        } catch (e: Exception) {
            DebugLog.log("AppCampaignsData-Serialization exception: ${e.localizedMessage}")
            return
        }
        writeFile(fileName.value, campaigns)
    }
}
