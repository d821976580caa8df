/*
 * Describes user attributes, with snake_case keys for the acquisition and placement fields; every
 * field is nullable, yet none has a default value.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppUserProperties(
    val gender: String?,
    val age: Int?,
    @SerialName("ua_channel")
    val uaChannel: String?,
    @SerialName("ua_network")
    val uaNetwork: String?,
    @SerialName("ad_placement")
    val adPlacement: String?,
    val country: String?,
    val language: String?
)
