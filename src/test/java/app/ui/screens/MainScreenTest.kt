package app.ui.screens

import androidx.activity.ComponentActivity
import androidx.compose.material.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import app.items.BannerItem
import app.items.CampaignItem
import app.items.CampaignType
import app.items.InboxItem
import app.items.PromotionBannerItem
import app.items.PromotionItem
import app.prize.state.AppCompositionLocals
import app.prize.state.EventViewModel
import app.prize.state.PermissionViewModel
import app.prize.state.PrizeViewModel
import app.remote.AnalyticsEvent
import app.storage.CampaignSessionState
import app.style.AppStyle
import app.ui.AptNavController
import data.entity.UserInfo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
class MainScreenTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val chain = withHostActivity(rule)

    @Test fun tabsListTheirItemsAndTheBannerAndTapsLeadOn() {
        val events = Events()
        val actions = Actions()
        val banner = BannerItem("Double week", "Play more, earn more", "See your apps", "")
        val campaigns = mutableStateOf<List<CampaignItem>?>(listOf(campaign(1, CampaignType.Task, "Quiz"), campaign(2, CampaignType.Time, "Farm", rewarded = true)))
        val inbox = mutableStateOf<InboxItem?>(InboxItem(listOf(notification(5, 2, CampaignType.Time, "Golf", read = false, banner = banner))))
        var badge = false
        rule.setContent {
            val controller = rememberNavController()
            val navigator = remember { AptNavController(controller, emptyList()) { _, _ -> true } }
            CompositionLocalProvider(
                AppCompositionLocals.LocalPermissionViewModel provides PermissionViewModel(Grants(consent = true, usage = true)),
                AppCompositionLocals.LocalTrackingViewModel provides EventViewModel(events),
                AppCompositionLocals.LocalAptViewModel provides PrizeViewModel(CampaignSessionState(), actions),
            ) {
                NavHost(controller, "main") {
                    composable("main") {
                        val style = AppStyle.SettingsBuilder().build()
                        MainScreen(style, campaigns, mutableStateOf<UserInfo?>(null), inbox, mutableStateOf<PromotionItem?>(null), navigator)
                        badge = rememberBottomNavigationData(style, inbox.value?.inbox).last().hasBadge
                    }
                    composable("detail/{campaign_id}") { Text("detail of ${it.arguments?.getString("campaign_id")}") }
                }
            }
        }
        assertEquals(true, badge)
        // The unread notification's banner opens over the offers; its button leads to the Apps tab.
        rule.onNodeWithText("Quiz").assertExists()
        rule.onNodeWithText("See your apps").performClick()
        rule.onNodeWithText("Double week").assertDoesNotExist()
        rule.onNodeWithText("Quiz").assertDoesNotExist()
        rule.onNodeWithText("Farm").assertExists()

        rule.onNodeWithText("Offers").performClick()
        rule.onNodeWithText("Play").performClick()
        rule.waitUntil { "open 1" in actions.seen && events.sent.any { it.first == AnalyticsEvent.CampaignClicked } }
        assertEquals("https://track.example/1", shadowOf(rule.activity).nextStartedActivity.dataString)
        assert(events.sent.any { it.first == AnalyticsEvent.OffersOpened })

        inbox.value = InboxItem(inbox.value!!.inbox!!.map { it.copy(hasRead = true) })
        rule.waitForIdle()
        assertEquals(false, badge)
        rule.onNodeWithText("Inbox").performClick()
        rule.onNodeWithText("Golf").performClick()
        rule.onNodeWithText("detail of 2").assertExists()
        rule.waitUntil { "read 5" in actions.seen && events.sent.any { it.first == AnalyticsEvent.InboxDetailClicked } }
    }

    @Test fun thePromotionDialogReopensFromItsButtonAndTheRankButtonOpensRank() {
        val events = Events()
        val promotion = PromotionItem(PromotionBannerItem("Gold week", "Twice the points", "Got it", ""), 2f, System.currentTimeMillis() + 3 * 86_400_000L + 60_000L)
        rule.setContent {
            val controller = rememberNavController()
            val navigator = remember { AptNavController(controller, emptyList()) { _, _ -> true } }
            CompositionLocalProvider(AppCompositionLocals.LocalTrackingViewModel provides EventViewModel(events)) {
                NavHost(controller, "main") {
                    composable("main") {
                        MainScreen(AppStyle.SettingsBuilder().build(), mutableStateOf(listOf(campaign(1, CampaignType.Task, "Quiz"))),
                            mutableStateOf(UserInfo(factor = 1.1f)), mutableStateOf(null), mutableStateOf(promotion), navigator)
                    }
                    composable("rank") { Text("rank") }
                }
            }
        }
        rule.onNodeWithText("03").assertExists()
        rule.onNodeWithText("Got it").performClick()
        rule.onNodeWithText("Gold week").assertDoesNotExist()
        val floating = rule.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        floating[0].performClick()
        rule.onNodeWithText("Gold week").assertExists()
        rule.onNodeWithText("Got it").performClick()
        floating[1].performClick()
        rule.onNodeWithText("rank").assertExists()
        rule.waitUntil { events.sent.map { it.first }.containsAll(listOf(AnalyticsEvent.PromotionIconClicked, AnalyticsEvent.UserScoreIconClicked)) }
    }
}
