package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The notifications endpoint's answer; an absent key decodes as null, like the other responses.
 */
@Serializable
data class NotificationsResponse(
    @SerialName("notifications")
    val notifications: List<AppNotification>? = null,
)
