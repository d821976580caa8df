/*
 * Runs the reward sync through TellaLio.fetchRewards against the local backend and checks what
 * gets rewarded, reported and stored. Two campaign packages are installed and usage events are
 * recorded after a click, and the tests look at levels, tasks and daily quests. The default time
 * zone is shifted so that the current moment is local noon; the click half an hour ago and the
 * play after it then fall on the same local day. Pointing the reward endpoint at a refused address
 * makes the report fail and shows how stored playtime rolls back.
 */
package app.campaign

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import app.storage.CampaignStorage
import data.entity.ActivityState
import data.entity.AppCampaign
import data.entity.AppUsageInfo
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tellalio.main.RewardLevel
import tellalio.main.TellaLio
import java.util.SimpleTimeZone
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SyncCampaignsTaskTest {
    @get:Rule val backend = OfferwallBackend()
    private val zone = TimeZone.getDefault()
    private val minute = TimeUnit.MINUTES.toMillis(1)
    /**
     * Fixed once per test instance; every usage event below is placed relative to it.
     */
    private val clickAt = System.currentTimeMillis() - 30 * minute

    @Before fun setUp() {
        // Local noon, so that the click and the usage fall on today whenever the test runs.
        val day = TimeUnit.DAYS.toMillis(1)
        // The offset is half a day minus the time since UTC midnight. At 03:00 UTC, 10 800 000 ms
        // in, it is 43 200 000 − 10 800 000 = 32 400 000 ms, or +9 hours, so local time reads
        // 12:00. The value stays within an Int.
        TimeZone.setDefault(SimpleTimeZone((day / 2 - System.currentTimeMillis() % day).toInt(), "noon"))
        // Installs both campaign packages in the shadow package manager.
        for (name in listOf("com.example.bingo", "com.example.towers")) {
            shadowOf(backend.context.packageManager).installPackage(
                PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } })
        }
    }

    /**
     * The default zone is process-wide, so it is put back after each test.
     */
    @After fun restoreZone() = TimeZone.setDefault(zone)

    /** The user clicked the campaign half an hour ago, then played its app for some minutes. */
    private fun clickedAndPlayed(minutes: Long) {
        // Sets the backend's click record for campaign 101 to clickAt.
        backend.server.clicks[101] = clickAt
        val usage = shadowOf(backend.context.getSystemService(UsageStatsManager::class.java))
        // Resumed one minute after the click and paused `minutes` later. For example, 15 gives
        // play from clickAt+1 to clickAt+16 min, which is 15 minutes.
        usage.addEvent("com.example.bingo", clickAt + minute, UsageEvents.Event.ACTIVITY_RESUMED)
        usage.addEvent("com.example.bingo", clickAt + (1 + minutes) * minute, UsageEvents.Event.ACTIVITY_PAUSED)
    }

    private fun fetchRewards(): List<AppCampaign> {
        var rewarded: List<AppCampaign>? = null
        // The callback must have run by the time the queue drains; rewarded!! fails the test
        // otherwise.
        TellaLio.fetchRewards(backend.context) { rewarded = it }
        backend.awaitQueue()
        return rewarded!!
    }

    /**
     * Playtime the SDK stored under the config's token; null reads as an empty list.
     */
    private fun storedUsage() = CampaignStorage(backend.context, "token-1").loadUsage().orEmpty()

    @Test fun playtimeReachingALevelIsRewardedAtTheDaysMultiplierAndDelivered() {
        clickedAndPlayed(15)
        backend.init()
        val rewarded = fetchRewards().single()
        val level = rewarded.timeConfigGroup!!.completedLevels.single()
        assertEquals(1, level.level)
        // The user's factor 1.5 times the promotion's 2.
        assertEquals(3f, level.multiplier)
        val report = backend.server.bodies("reward").single().getValue("rewards").jsonArray.single().jsonObject
        // Report and storage both hold the whole 15 minutes in milliseconds, 900 000. The
        // daily-quest body below counts seconds: 15 × 60 = 900.
        assertEquals(15 * minute, report.getValue("total_time").jsonPrimitive.long)
        assertEquals(15 * minute, storedUsage().single().totalTime)
        // 15 minutes today complete the day's 5-minute quest, which the backend confirms.
        assertEquals(900L, backend.server.bodies("daily-quest").single().getValue("campaigns").jsonArray.single()
            .jsonObject.getValue("daily_time").jsonPrimitive.long)
        assertEquals(listOf("d1"), rewarded.dailyConfigGroup!!.dailyQuestsCache!!.map { it.id })
        // 10.4 points at 3x round up to 32.
        assertEquals(listOf(32f, 5f), backend.listener.campaigns.single().single().rewards.map { it.points })
        // The group listener receives the same points as RewardLevel entries, each at level 1.
        assertEquals(listOf(RewardLevel(1, 32f, "Points"), RewardLevel(1, 5f, "Points")), backend.listener.groups.single().single().rewards)
    }

    @Test fun aLevelIsRewardedOnceEvenWhenPlaytimeEndsOnItsBoundary() {
        clickedAndPlayed(10)
        backend.init()
        // A session of exactly 10 minutes completes level 1.
        assertEquals(listOf(1), fetchRewards().single().timeConfigGroup!!.completedLevels.map { it.level })
        // A second sync with no new play rewards nothing and sends no second report.
        assertTrue(fetchRewards().isEmpty())
        assertEquals(1, backend.server.bodies("reward").size)
        // Without new playtime the daily quests are resolved here, not asked for again.
        assertEquals(1, backend.server.bodies("daily-quest").size)
    }

    @Test fun aFailedReportRollsThePlaytimeBack() {
        clickedAndPlayed(15)
        backend.init()
        val working = endpoints
        // Only the reward report is pointed at a refused address; the other requests still reach
        // the backend.
        endpoints = working.copy(timeRewardEndpoint = "http://127.0.0.1:1/reward")
        assertTrue(fetchRewards().all { it.timeConfigGroup?.completedLevels.isNullOrEmpty() })
        // Nothing is stored after the failed report, so the same 15 minutes count again on the
        // next sync.
        assertTrue(storedUsage().isEmpty())
        endpoints = working
        // With the endpoint restored, the replayed playtime earns the level 1 that the failed run
        // could not.
        assertEquals(listOf(1), fetchRewards().single().timeConfigGroup!!.completedLevels.map { it.level })
    }

    @Test fun aFailedReportKeepsTheDaysPlaytimeStoredBeforeIt() {
        // A sync at the click's sixth minute stored five minutes of play; ten more reach the first level.
        CampaignStorage(backend.context, "token-1").saveUsage(listOf(AppUsageInfo(101, "com.example.bingo", clickAt, clickAt + 6 * minute,
            ActivityState.Paused, 5 * minute, 5 * minute)))
        backend.server.clicks[101] = clickAt
        val usage = shadowOf(backend.context.getSystemService(UsageStatsManager::class.java))
        usage.addEvent("com.example.bingo", clickAt + 7 * minute, UsageEvents.Event.ACTIVITY_RESUMED)
        // 5 stored minutes plus 10 new ones, from the 7th to the 17th minute, make 15 and would
        // pass level 1. After the failed report, the stored 5 minutes must remain, neither 15 nor
        // zero.
        usage.addEvent("com.example.bingo", clickAt + 17 * minute, UsageEvents.Event.ACTIVITY_PAUSED)
        backend.init()
        endpoints = endpoints.copy(timeRewardEndpoint = "http://127.0.0.1:1/reward")
        assertTrue(fetchRewards().all { it.timeConfigGroup?.completedLevels.isNullOrEmpty() })
        assertEquals(listOf(5 * minute to 5 * minute), storedUsage().map { it.totalTime to it.dailyTime })
    }

    @Test fun appsTheBackendBlocksAreMarkedAndNotRewarded() {
        clickedAndPlayed(15)
        backend.init()
        // The backend's click is now a minute old: 15 minutes of play cannot fit in it.
        backend.server.clicks[101] = System.currentTimeMillis() - minute
        // Campaign 101 earns nothing, and its package's flag is stored as false.
        assertFalse(fetchRewards().any { it.id == 101 })
        assertEquals(false, backend.sdk.rewardManager.campaignFlags.states()["com.example.bingo"])
    }

    @Test fun tasksAndSpecialTasksReachedAreRewardedOnce() {
        backend.server.clicks[202] = clickAt
        // Task t1 is worth 25 points on the backend, and special task s1 is marked reached.
        backend.server.taskPoints["t1"] = 25f
        backend.server.reachedSpecialTasks += "s1"
        backend.init()
        val rewarded = fetchRewards().single()
        assertEquals(listOf("t1"), rewarded.taskConfigGroup!!.completedRewards.map { it.id })
        assertEquals(listOf("s1"), rewarded.specialTaskConfigGroup!!.completedRewards.map { it.eventId })
        // Only campaign 202, the clicked one, is sent in the tasks request.
        assertEquals(listOf(202), backend.server.bodies("tasks").single().getValue("campaign_ids").jsonArray.map { it.jsonPrimitive.long.toInt() })
        // A second sync rewards neither t1 nor s1 again.
        assertTrue(fetchRewards().isEmpty())
    }
}
