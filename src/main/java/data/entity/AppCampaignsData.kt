/*
 * Models one decoded payload of campaigns, theme, localization URL, settings and the string pairs
 * under ab_sets.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * All fields have defaults, so absent keys still decode; only settings is non-null, and only
 * campaigns can be reassigned.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AppCampaignsData")
data class AppCampaignsData(
    @SerialName("campaigns")
    var campaigns: List<AppCampaign>? = null,
    @SerialName("localization_url")
    val localizationUrl: String? = null,
    @SerialName("theme")
    val theme: AppTheme? = null,
    @SerialName("app_settings")
    val settings: AppSettings = AppSettings(),
    @SerialName("ab_sets")
    val abSets: Map<String, String>? = null
)
