package app.campaign.detail

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.items.CampaignBundle
import app.items.CampaignItem
import app.items.CampaignType
import app.items.DailyReward
import app.items.DailyReward.RewardKind
import app.items.PromotionItem
import app.prize.state.AppCompositionLocals
import app.prize.state.EventListener
import app.prize.state.EventViewModel
import app.prize.state.PrizeViewModel
import app.prize.state.UpdateListener
import app.remote.AnalyticsEvent
import app.storage.CampaignSessionState
import app.ui.screens.CampaignDetailScreen
import app.style.AppStyle
import data.entity.RewardType
import data.entity.TaskRewardType
import data.entity.TrackProperties
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Campaign detail views under a plain activity: the sections each kind of campaign shows. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DetailViewsTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()

    /** The library manifests are not merged, so the host activity is registered here. */
    @get:Rule val chain: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val app = RuntimeEnvironment.getApplication()
                shadowOf(app.packageManager).addOrUpdateActivity(
                    ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = app.packageName })
                base.evaluate()
            }
        }
    }.around(rule)
    private val style = AppStyle.SettingsBuilder().build()
    private val events = CopyOnWriteArrayList<Pair<AnalyticsEvent, TrackProperties?>>()
    private val tracking = EventViewModel(object : EventListener {
        override fun reportSessionEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String) { events += type to properties }
    })
    private val unlocked = mutableListOf<Pair<Int, Int>>()
    private val opened = mutableListOf<Int>()
    private val prize = PrizeViewModel(CampaignSessionState(), object : UpdateListener {
        override fun getConfig() = null
        override fun onIndexChanged(index: Int) {}
        override fun getCampaign(id: Int) = null
        override fun onRangeUpdate(first: Int, last: Int) { unlocked += first to last }
        override fun onCampaignItem(campaignItem: CampaignItem) { opened += campaignItem.id }
    })

    private fun level(n: Int, points: Float, kind: RewardKind, text: String? = null, type: TaskRewardType? = null,
                      done: Boolean = false, end: Long? = null) =
        DailyReward(n, points, "coins", if (kind == RewardKind.Time) n * 600L else null, text, end, kind, type,
            amount = if (done) points else 0f, completed = done)

    private fun campaign(type: CampaignType, inPlay: Boolean, id: Int = 7, time: List<DailyReward> = emptyList(), tasks: List<DailyReward> = emptyList(),
                         special: List<DailyReward> = emptyList(), specialEnd: Long? = null, locked: Int? = null) =
        CampaignItem(id, type, "com.example.game", "Star Game", "Play and earn", null, "https://track.example/7", null, null, null,
            null, "Puzzle", time, tasks, special, specialEnd, emptyList(), if (inPlay) CampaignBundle(id, emptyList()) else null,
            false, locked, RewardType.Decimal)

    private fun show(item: CampaignItem, onPlay: () -> Unit = {}, onSupport: () -> Unit = {}) = provide {
        CampaignDetailView(style, item, PromotionItem(null, 2f, 0L), onPlay, onSupport)
    }

    private fun provide(content: @Composable () -> Unit) = rule.setContent {
        CompositionLocalProvider(AppCompositionLocals.LocalTrackingViewModel provides tracking,
            AppCompositionLocals.LocalAptViewModel provides prize, content = content)
    }

    private fun sent(vararg expected: Pair<AnalyticsEvent, Int>) {
        rule.waitForIdle()
        rule.waitUntil { events.size == expected.size }
        assertEquals(expected.map { (type, id) -> type to TrackProperties(campaignIds = listOf(id)) }, events)
    }

    @Test fun detailScreenOpensAnOfferLaunchesACampaignInPlayAndLeavesOnAnUnknownId() {
        val game = ComponentName("com.example.game", "com.example.game.Main")
        val pm = shadowOf(rule.activity.packageManager)
        pm.addActivityIfNotPresent(game)
        pm.addIntentFilterForActivity(game, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        val id = mutableStateOf<Int?>(7)
        var left = 0
        provide {
            CampaignDetailScreen(style, listOf(campaign(CampaignType.Time, false), campaign(CampaignType.Time, true, id = 8)),
                id.value, null, { left++ }, {})
        }
        rule.onNodeWithText("Play").performClick()
        sent(AnalyticsEvent.CampaignDetailImpression to 7, AnalyticsEvent.CampaignDetailClicked to 7)
        assertEquals(listOf(7), opened)
        val activity = shadowOf(rule.activity)
        assertEquals("https://track.example/7", activity.nextStartedActivity.dataString)
        events.clear()
        id.value = 8
        rule.onNodeWithText("Play").performClick()
        sent(AnalyticsEvent.CampaignDetailPlayNowClicked to 8)
        assertEquals(game, activity.nextStartedActivity.component)
        events.clear()
        id.value = 42
        sent(AnalyticsEvent.CampaignDetailOpenFailed to 42)
        assertEquals(1, left)
    }

    @Test fun timeOfferShowsItsRewardInfoAndLevels() {
        var taps = ""
        show(campaign(CampaignType.Time, false, time = listOf(level(1, 20f, RewardKind.Time), level(3, 50f, RewardKind.Time))),
            { taps += "play " }, { taps += "support" })
        listOf("Star Game", "Puzzle", "Play and earn", "X2", "Playtime levels", "Play for 10 minutes", "Play for 30 minutes")
            .forEach { rule.onNodeWithText(it).performScrollTo() }
        listOf("Tasks", "Total reward", "Special offer").forEach { rule.onNodeWithText(it).assertDoesNotExist() }
        rule.onNodeWithText("Play").performClick()
        rule.onNodeWithText("Contact support").performScrollTo().performClick()
        assertEquals("play support", taps)
    }

    @Test fun taskCampaignInPlayExpandsOneGroupAtATime() {
        show(campaign(CampaignType.Task, true, tasks = listOf(
            level(1, 10f, RewardKind.Task, "Reach level 5", TaskRewardType.Common, done = true),
            level(2, 40f, RewardKind.Task, "Win 3 matches", TaskRewardType.Epic))))
        listOf("Total reward", "Tasks", "Common tasks", "Epic tasks").forEach { rule.onNodeWithText(it).performScrollTo() }
        rule.onNodeWithText("Total reward: 50").assertDoesNotExist()
        rule.onNodeWithText("Reach level 5").assertDoesNotExist()
        rule.onAllNodesWithText("show details")[0].performScrollTo().performClick()
        rule.onNodeWithText("Reach level 5").assertExists()
        rule.onNodeWithText("Win 3 matches").assertDoesNotExist()
        val view = rule.activity.window.decorView
        val shot = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
        File("target/campaign_detail.png").outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        rule.waitUntil { events.isNotEmpty() }
        assertEquals(listOf(AnalyticsEvent.CampaignDetailSubTypeExtended to TrackProperties(subCategory = "TASK", sortCategory = "COMMON")), events)
    }

    @Test fun lockedSpecialRewardsUnlockTheirSecondChance() {
        val end = System.currentTimeMillis() + 2 * 86_400_000L
        show(campaign(CampaignType.Time, true, special = listOf(level(1, 30f, RewardKind.Special, "Finish the tutorial", end = end)),
            specialEnd = end, locked = 3))
        listOf("Special offer", "Complete these tasks before the time runs out.", "Finish the tutorial", "Second chance")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Unlock").performClick()
        rule.onNodeWithText("Second chance").assertDoesNotExist()
        assertEquals(listOf(7 to 3), unlocked)
    }
}
