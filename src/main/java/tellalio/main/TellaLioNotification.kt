package tellalio.main

/**
 * Data model representing a notification of the TellaLio SDK.
 *
 * Each notification is associated with a campaign and may contain optional metadata such
 * as an icon URL and timestamp.
 *
 * @property id Unique identifier of the notification.
 * @property campaignId ID of the campaign that triggered this notification.
 * @property appName Name of the associated application.
 * @property description Human-readable message content of the notification.
 * @property hasRead Indicates whether the notification has been read by the user.
 * @property iconUrl Optional URL to an icon image for the notification.
 * @property timestamp Optional timestamp when the notification was created.
 */
data class TellaLioNotification(
    val id: Int,
    val campaignId: Int,
    val appName: String,
    val description: String,
    val hasRead: Boolean,
    val iconUrl: String?,
    val timestamp: Long?,
) {
}
