package app.storage

import android.content.Context
import app.util.DeviceIdProvider
import app.util.HashUtils
import data.entity.AppUsageInfo
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * The usage rows of the playtime campaigns being tracked, one preferences file per token and app
 * id.
 */
internal class CampaignStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-campaigns-{id}".replace("{id}", HashUtils.hash(token + "-" + DeviceIdProvider.getDeviceId(context)))
) {
    private val json = Json { DataJsonSettings(this) }
    private val serializer = ListSerializer(AppUsageInfo.serializer())

    fun loadUsage(): List<AppUsageInfo>? =
        getPreferences().getString("usage", null)?.let { json.decodeFromString(serializer, it) }

    /** Replaces the stored rows with these. */
    fun saveUsage(rows: List<AppUsageInfo>) = putValue("usage", json.encodeToString(serializer, rows), true)

    /**
     * Takes the last aggregation out again: the store goes back to the rows as they stood before
     * it, so their time is counted and reported once more.
     */
    fun restoreUsage(rowsBefore: List<AppUsageInfo>) = saveUsage(rowsBefore)
}
