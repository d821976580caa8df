package app.campaign.detail

import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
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
import app.style.AppStyle
import app.ui.screens.withHostActivity
import data.entity.RewardType
import data.entity.TrackProperties
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** A campaign detail under a plain activity: the second chance that the stand-in backend's campaigns don't reach. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class DetailViewsTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule val chain = withHostActivity(rule)
    private val style = AppStyle.SettingsBuilder().build()
    private val tracking = EventViewModel(object : EventListener {
        override fun reportSessionEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String) {}
    })
    private val unlocked = mutableListOf<Pair<Int, Int>>()
    private val prize = PrizeViewModel(CampaignSessionState(), object : UpdateListener {
        override fun getConfig() = null
        override fun onIndexChanged(index: Int) {}
        override fun getCampaign(id: Int) = null
        override fun onRangeUpdate(first: Int, last: Int) { unlocked += first to last }
        override fun onCampaignItem(campaignItem: CampaignItem) {}
    })

    @Test fun lockedSpecialRewardsUnlockTheirSecondChance() {
        val end = System.currentTimeMillis() + 2 * 86_400_000L
        val special = DailyReward(1, 30f, "coins", null, "Finish the tutorial", end, RewardKind.Special, null, amount = 0f, completed = false)
        val item = CampaignItem(7, CampaignType.Time, "com.example.game", "Star Game", "Play and earn", null, "https://track.example/7", null, null, null,
            null, "Puzzle", emptyList(), emptyList(), listOf(special), end, emptyList(), CampaignBundle(7, emptyList()), false, 3, RewardType.Decimal)
        rule.setContent {
            CompositionLocalProvider(AppCompositionLocals.LocalTrackingViewModel provides tracking,
                AppCompositionLocals.LocalAptViewModel provides prize) {
                CampaignDetailView(style, item, PromotionItem(null, 2f, 0L), {}, {})
            }
        }
        listOf("Special offer", "Complete these tasks before the time runs out.", "Finish the tutorial", "Second chance")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Unlock").performClick()
        rule.onNodeWithText("Second chance").assertDoesNotExist()
        assertEquals(listOf(7 to 3), unlocked)
    }
}
