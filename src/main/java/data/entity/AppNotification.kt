package data.entity

import app.items.BannerItem
import app.items.NotificationItem
import app.items.NotificationStatus
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * One inbox notification as the server sends it. hasRead is not on the wire: the inbox sets it
 * from the read flags stored on the device.
 */
@Serializable
data class AppNotification(
    @SerialName("id")
    val id: Int,
    @SerialName("campaign_id")
    val campaignId: Int,
    @SerialName("campaign_type")
    val campaignType: CampaignType = CampaignType.Play,
    @SerialName("app_name")
    val appName: String,
    @SerialName("description")
    val description: String = "",
    @SerialName("icon_url")
    val iconUrl: String = "",
    @SerialName("created_ts")
    val createdTimestamp: Long,
    @SerialName("type")
    val type: NotificationType? = NotificationType.Default,
    @SerialName("banner")
    val banner: AppPromotionBanner? = null,
    @Transient
    val hasRead: Boolean = false,
) {
    /**
     * created_ts arrives in seconds and is passed on in milliseconds; a banner's missing texts
     * become empty strings.
     */
    fun toItem() = NotificationItem(
        id = id,
        campaignId = campaignId,
        campaignType = when (campaignType) {
            CampaignType.Play -> app.items.CampaignType.Time
            CampaignType.Task -> app.items.CampaignType.Task
        },
        appName = appName,
        description = description,
        iconUrl = iconUrl,
        timestamp = TimeUnit.SECONDS.toMillis(createdTimestamp),
        notificationType = if (type == NotificationType.SecondChance) NotificationStatus.SecondChance else NotificationStatus.Default,
        hasRead = hasRead,
        banner = banner?.let {
            BannerItem(it.title.orEmpty(), it.description.orEmpty(), it.ctaText.orEmpty(), it.bannerImageUrl.orEmpty())
        },
    )
}
