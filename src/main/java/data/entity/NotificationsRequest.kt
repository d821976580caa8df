package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Body of the notifications request: the user and device parts of the common request body, under
 * the same keys.
 */
@Serializable
internal data class NotificationsRequest(
    @SerialName("user")
    val user: UserProperties,
    @SerialName("device")
    val device: DeviceProperties,
)
