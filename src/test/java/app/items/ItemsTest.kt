/*
 * Checks the values the item models derive: a notification's hour count and date label, which
 * banner the inbox shows, and a daily reward row's state and points text.
 */
package app.items

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ItemsTest {
    private fun notification(id: Int, timestamp: Long, hasRead: Boolean = false, banner: BannerItem? = null) =
        NotificationItem(id, 1, CampaignType.Time, "Bingo Blitz", "Earn 20 points now.", "", timestamp,
            NotificationStatus.Default, hasRead, banner)

    private fun reward(level: Int, completed: Boolean = false, windowEndTime: Long? = null) =
        DailyReward(level, 10f, "Points", windowEndTime = windowEndTime, kind = DailyReward.RewardKind.Task, completed = completed)

    @Test fun notificationLabels() {
        val now = System.currentTimeMillis()
        // Just over five hours ago reads as 5.
        assertEquals(5L, notification(1, now - TimeUnit.HOURS.toMillis(5) - 1000).hoursAgo)
        // At 30 hours hoursAgo is null, so older notifications show no hour count.
        assertNull(notification(2, now - TimeUnit.HOURS.toMillis(30)).hoursAgo)
        val locale = Locale.getDefault()
        val zone = TimeZone.getDefault()
        // Locale and zone are process-wide, so they are set for this check and restored in
        // finally.
        try {
            Locale.setDefault(Locale.US)
            TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
            // In UTC with a US locale the timestamp formats as a two-digit day and a short month
            // name.
            assertEquals("05 Mar", notification(3, 1709640000000L).dateLabel)
        } finally {
            Locale.setDefault(locale)
            TimeZone.setDefault(zone)
        }
    }

    @Test fun inboxBannerIsTheFirstUnreadOneWithABanner() {
        val read = BannerItem("Read", "", "", "")
        val wanted = BannerItem("Unread", "", "Open", "https://cdn.example/b.png")
        // The first notification has a banner but is read, and the second is unread with no
        // banner, so the third one's banner wins.
        val inbox = InboxItem(listOf(notification(1, 0, true, read), notification(2, 0), notification(3, 0, banner = wanted)))
        assertEquals(wanted, inbox.banner)
        // A null notification list gives no banner.
        assertNull(InboxItem(null).banner)
    }

    @Test fun rewardRowStates() {
        val now = System.currentTimeMillis()
        // A window that ends in the future is active and not done, one that ended 1 ms ago is
        // done, and a row with no window end is not done.
        assertTrue(reward(1, windowEndTime = now + 60_000).isActive())
        assertFalse(reward(1, windowEndTime = now + 60_000).isDone())
        assertTrue(reward(1, windowEndTime = now - 1).isDone())
        assertFalse(reward(1).isDone())
        // rewardPoint drops the decimal part for whole values and keeps one digit otherwise.
        assertEquals("20.5", reward(1).copy(points = 20.5f).rewardPoint)
        assertEquals("20", reward(1).copy(points = 20f).rewardPoint)
    }
}
