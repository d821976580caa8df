/*
 * One campaign notification with derived display values, age in hours and a day-month date label,
 * each computed on first read and then cached.
 */
package app.items

import app.util.CountdownFormatter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class NotificationItem(
    val id: Int,
    val campaignId: Int,
    val campaignType: CampaignType,
    val appName: String,
    val description: String,
    val iconUrl: String,
    val timestamp: Long,
    val notificationType: NotificationStatus,
    val hasRead: Boolean,
    val banner: BannerItem?,
) {
    val hoursAgo by lazy {
        val milliseconds = System.currentTimeMillis() - timestamp
        val (days, hours, _) = CountdownFormatter.split(milliseconds)
        // Null once split reports one or more days, so callers fall back to dateLabel.
        hours.takeIf { days == 0L }
    }
    val dateLabel by lazy {
        val date = Date(timestamp)
        // Month abbreviation follows the device's default locale.
        val format = SimpleDateFormat("dd MMM", Locale.getDefault())
        format.format(date)
    }
}
