/*
 * Holds installed app id strings alongside AdvertiserApp entries, read from snake_case keys.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only installAppIds can be reassigned after decoding.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AdvertiserAppsData")
data class AdvertiserAppsData(
    @SerialName("install_app_ids")
    var installAppIds: List<String>,
    @SerialName("advertiser_apps")
    val advertiserApps: List<AdvertiserApp>
)
