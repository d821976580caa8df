/*
 * Holds app-wide settings read from snake_case keys; every field has a default, so
 * kotlinx.serialization falls back to it when a key is missing.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppSettings(
    @SerialName("allowed_campaigns")
    val allowedCampaigns: AppAllowedCampaigns = AppAllowedCampaigns(),
    @SerialName("on_boarding_enabled")
    val onBoardingEnabled: Boolean = true,
    @SerialName("consent_enabled")
    val consentEnabled: Boolean = true,
    @SerialName("round_type")
    val roundType: RoundType = RoundType.Ceil
)
