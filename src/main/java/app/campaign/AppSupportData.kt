/*
 * Serializable holder of a token, a user id serialized under the key user_id, and an optional
 * campaign; the companion exposes its generated serializer.
 */
package app.campaign

import data.entity.AppCampaign
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavio.tellalio.data.AppSupportData")
internal data class AppSupportData(
    val token: String,
    @SerialName("user_id") val userId: String,
    val campaign: AppCampaign?,
) {
    companion object {
        val AppSupportDataSerializer = serializer()
    }
}
