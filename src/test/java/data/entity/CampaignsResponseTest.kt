/*
 * Decodes the campaigns.json fixture and checks how each campaign converts through toCampaign
 * under a rounding type: levels, daily quests, task groups, totals, windows and special rewards.
 * play and task are getters over the one decoded response, so mutating them in a test changes that
 * response in place; JUnit builds a fresh instance per test, so each test decodes the file anew.
 * Other tests cover how copy and toCampaign combine synced groups with a campaign's own configs,
 * and the rounding and reward helpers on their own.
 */
package data.entity

import app.items.CampaignType
import app.items.DailyReward.RewardKind
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class CampaignsResponseTest {
    /**
     * Unknown keys are ignored, so fixture fields the classes do not model do not fail decoding.
     */
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * The !! fails at construction if the fixture is missing from the test classpath.
     */
    private val response = json.decodeFromString(
        AppCampaignsData.serializer(),
        javaClass.getResource("/campaigns.json")!!.readText(),
    )
    private val play get() = response.campaigns!![0]
    private val task get() = response.campaigns!![1]

    @Test fun campaignsResponseDecodesWithItsSettingsAndTheme() {
        assertEquals(RoundType.Ceil, response.settings.roundType)
        assertFalse(response.settings.onBoardingEnabled)
        assertTrue(response.settings.allowedCampaigns.play && response.settings.allowedCampaigns.task)
        assertEquals("https://cdn.example/coin.png", response.theme?.currencyIconUrl)
        assertEquals(mapOf("offer_sort" to "b"), response.abSets)
        assertEquals(listOf(CampaignType.Time, CampaignType.Task), response.campaigns!!.map { it.toCampaign(RoundType.Ceil).type })
    }

    @Test fun playCampaignConvertsWithRoundedLevelsAndDailyQuests() {
        val item = play.toCampaign(response.settings.roundType)
        assertEquals("com.example.bingo", item.appId)
        assertEquals("https://cdn.example/bingo/card.png", item.cardImageUrl)
        assertEquals("https://cdn.example/bingo/banner.png", item.detailImageUrl)
        assertEquals("https://cdn.example/bingo/trailer.mp4", item.detailVideoUrl)
        assertTrue(item.pinned)
        // 10.4 rounds up to 11; 20 at a 1.5 multiplier is 30.
        assertEquals(listOf(11f, 30f), item.timeConfigs.map { it.points })
        assertEquals(listOf(600L, 1800L), item.timeConfigs.map { it.durationSeconds })
        assertEquals(RewardKind.Daily, item.dailyConfigs[0].kind)
        // The completed quest has earned its 6 points, the open one nothing.
        assertEquals(listOf(6f to 6f, 7f to 0f), item.dailyConfigs.map { it.points to it.amount })
        // The total adds 11 and 30 from the levels and 7 and 6 from the quests, so 54 points; only
        // the completed quest's 6 counts as amount.
        assertEquals(54f, item.total.points)
        assertEquals(6f, item.total.amount)
        assertNull(item.rewardItem)
        assertNull(item.remainingTime)
        // Decimal keeps the fraction.
        assertEquals(10.4f, play.toCampaign(RoundType.Decimal).timeConfigs[0].points)
    }

    @Test fun taskCampaignConvertsWithGroupsTotalsAndRemainingTime() {
        val item = task.toCampaign(RoundType.Ceil)
        assertEquals(item.cardImageUrl, item.detailImageUrl)
        // Only the first three task configs are destructured.
        val (t1, t2, t3) = item.taskConfigs
        assertEquals(100f to 25f, t1.points to t1.amount)
        // 4 of 10 events done: 60 points are left to earn and 30 are already earned.
        assertEquals(90f, t2.points)
        assertEquals(4L, t2.taskProgress!!.count)
        assertEquals(4102444800000L, t2.windowEndTime)
        assertTrue(t2.isActive())
        assertNull(t3.rewardType)
        assertEquals(13f, t3.points)
        // t2 is still running and not completed, so its 30 earned points are left out.
        assertEquals(203f, item.taskTotals.points)
        assertEquals(25f, item.taskTotals.amount)
        val groups = item.taskGroups.associateBy { it.level }
        // Groups come in Common, Epic, Legendary order, with tasks lacking a level last under a
        // null key.
        assertEquals(listOf(TaskRewardType.Common, TaskRewardType.Epic, TaskRewardType.Legendary, null), item.taskGroups.map { it.level })
        assertEquals(listOf("Share the game"), groups[null]!!.configs.map { it.statusText })
        assertEquals(90f, groups[TaskRewardType.Epic]!!.totals.points)
        // A level group is kept even when no task falls into it.
        assertTrue(groups[TaskRewardType.Legendary]!!.configs.isEmpty())
        // Only the inactive special task whose end is ahead sets the special end time.
        assertEquals(4102444800000L, item.specialEndTime)
        // Positive as long as the fixture's end time lies after the current clock.
        assertTrue(item.remainingTime!! > 0)
        assertEquals(100f to 0f, item.specialRewardTotals.points to item.specialRewardTotals.amount)
        assertEquals(2, item.specialRewardWindows.size)
    }

    @Test fun syncedGroupsBuildTheBundleAndEarnedAmounts() {
        // copy gives independent configs, so the changes below leave the fixture's play untouched.
        val campaign = play.copy()
        campaign.timeConfigs[0].enabled = true
        campaign.timeConfigGroup = TimeRewardItem(101, "com.example.bingo", 0L, 600_000L, 600_000L).apply {
            completedLevels = listOf(campaign.timeConfigs[0].copy().apply { enabled = true })
        }
        campaign.dailyConfigGroup = CampaignDailyReward(101, listOf(DailyRewardConfig("d3", level = 3, points = 9f)))
            .apply { dailyQuestsCache = listOf(DailyRewardConfig("d4", level = 4, points = 4f, completed = true)) }
        val item = campaign.toCampaign(RoundType.Ceil)
        // The completed level's amount stays at the unrounded 10.4, even though its points round
        // up to 11 under Ceil.
        assertEquals(10.4f, item.timeConfigs[0].amount)
        assertTrue(item.timeConfigs[0].completed)
        // With a time group the group's daily quests replace the campaign's own.
        assertEquals(listOf(3), item.dailyConfigs.map { it.level })
        // The bundle takes its daily reward from the cached completed quest d4, not from the
        // group's open quest d3.
        assertEquals(listOf(RewardKind.Time to 1, RewardKind.Daily to 4), item.rewardItem!!.rewards.map { it.kind to it.level })
        // The window starts at the last completed level.
        assertEquals(listOf(1, 2), item.timeConfigWindows.map { it.level })

        // With its special task active, it pays its 40 amount and no longer sets the special end
        // time.
        val special = task.copy().apply { specialTaskConfigs[0].active = true }.toCampaign(RoundType.Ceil)
        assertEquals(40f, special.specialRewardConfigs[0].amount)
        assertNull(special.specialEndTime)
    }

    @Test fun copyKeepsTheStateThatConfigCopiesLeaveOut() {
        // apply mutates the response's task in place before copying; the copy must carry these
        // fields over.
        val source = task.apply {
            taskConfigs[0].useProgress = true
            taskConfigs[0].defaultMultiplier = 1.2f
            specialTaskConfigs[0].active = true
            specialTaskConfigs[0].fallbackMultiplier = 1.5f
            waitingClickTs = 1234L
            secondChanceGroupId = 7
        }
        val copy = source.copy()
        assertEquals(4L, copy.taskConfigs[1].currentProgress)
        assertEquals(30f, copy.taskConfigs[1].pointsProgress)
        assertTrue(copy.taskConfigs[0].useProgress)
        assertEquals(1.2f, copy.taskConfigs[0].defaultMultiplier)
        assertTrue(copy.specialTaskConfigs[0].active)
        assertEquals(1.5f, copy.specialTaskConfigs[0].fallbackMultiplier)
        assertEquals(1234L, copy.waitingClickTs)
        // secondChanceGroupId comes through the conversion as blockSecondChanceGroup.
        assertEquals(7, copy.toCampaign(RoundType.Ceil).blockSecondChanceGroup)
        copy.taskConfigs[0].useProgress = false
        // Changing the copy's config leaves the source's config as it was.
        assertTrue(source.taskConfigs[0].useProgress)
    }

    @Test fun roundingRules() {
        assertEquals(3f, RoundingUtils.applyRounding(2.1f, RoundType.Ceil))
        // Ceil rounds toward positive infinity, so -2.5 becomes -2.
        assertEquals(-2f, (-2.5f).applyRounding(RoundType.Ceil))
        assertEquals(2.1f, RoundingUtils.applyRounding(2.1f, RoundType.Decimal))
        assertEquals(RoundType.Decimal, json.decodeFromString(AppSettings.serializer(), """{"round_type":"DECIMAL"}""").roundType)
        // An unknown rounding falls back to Ceil.
        assertEquals(RoundType.Ceil, json.decodeFromString(AppSettings.serializer(), """{"round_type":"HALF"}""").roundType)
        // A task counted in events pays its remaining share scaled plus what is already earned.
        val config = TaskConfig("t", points = 100f, eventCount = 10, multiplier = 2f).apply {
            currentProgress = 4
            pointsProgress = 30f
        }
        // Six of ten events remain: 60 points at multiplier 2 give 120, plus the 30 earned, 150.
        assertEquals(150f, config.toReward(RoundType.Decimal).points)
        // Without progress points, amount is the whole reward once the task counts as achieved.
        assertEquals(0f, TaskConfig("t", points = 10f).toReward(RoundType.Decimal).amount)
        // With useProgress the whole 10 points count as achieved, scaled by the default 1.5 to 15.
        assertEquals(15f, TaskConfig("t", points = 10f).apply { useProgress = true; defaultMultiplier = 1.5f }.toReward(RoundType.Decimal).amount)
        // Without its own multiplier the default 1.5 applies: 20 becomes 30.
        assertEquals(30f, TimeConfig(points = 20f).apply { defaultMultiplier = 1.5f }.totalPoints())
        // An explicit multiplier of 2 takes precedence over the default, giving 40.
        assertEquals(40f, TimeConfig(points = 20f, multiplier = 2f).apply { defaultMultiplier = 1.5f }.totalPoints())
    }
}
