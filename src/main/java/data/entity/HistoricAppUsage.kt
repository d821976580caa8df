/*
 * Serializable per-app foreground time, read from the required JSON keys app_name and
 * foreground_time.
 */
package data.entity

import kotlinx.serialization.Serializable
import kotlinx.serialization.SerialName

@Serializable
    data class HistoricAppUsage(
        @SerialName("app_name") val appName: String,
        @SerialName("foreground_time") val foregroundTime: Long
)
