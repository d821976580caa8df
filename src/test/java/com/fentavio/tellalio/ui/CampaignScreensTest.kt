package com.fentavio.tellalio.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.core.view.allViews
import androidx.media3.ui.PlayerView
import app.campaign.OfferwallBackend
import app.campaign.endpoints
import app.ui.components.MobileInterface
import data.entity.UserInfo
import java.util.concurrent.TimeUnit
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tellalio.main.TellaLio

/** The campaign detail, rank and FAQ screens, reached in the offerwall as a user reaches them. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class CampaignScreensTest {
    @get:Rule val backend = OfferwallBackend()
    @get:Rule val compose = createEmptyComposeRule()

    /** Onboarding and consent are behind the user; usage access is granted. */
    @Before fun pastTheGate() {
        backend.answered(onboarding = true, consent = true)
    }

    /** The campaign's app is installed, with its launcher activity. */
    private fun install(appId: String) = ComponentName(appId, "$appId.Main").also {
        shadowOf(backend.context.packageManager).apply {
            addActivityIfNotPresent(it)
            addIntentFilterForActivity(it, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
    }

    /** The user opened these campaigns half an hour ago; the host app then fetched its rewards. */
    private fun inPlay(vararg ids: Int) {
        ids.forEach { backend.server.clicks[it] = System.currentTimeMillis() - TimeUnit.MINUTES.toMillis(30) }
        backend.init()
        TellaLio.fetchRewards(backend.context) {}
        backend.awaitQueue()
    }

    /** The campaign ids of each event the backend received under this name, once it received one. */
    private fun sent(event: String): List<List<Int>?> {
        backend.idleUntil { backend.payloads(event).isNotEmpty() }
        return backend.payloads(event).map { payload -> payload?.jsonObject?.get("campaign_ids")?.jsonArray?.map { it.jsonPrimitive.int } }
    }

    private fun visible(vararg texts: String) = texts.forEach { compose.onNodeWithText(it).performScrollTo() }

    @Test fun aTimeOfferShowsItsSectionsAndPlayOpensItsTrackingUrl() {
        backend.init()
        val scenario = backend.open(level = 101)
        // Title, category, description, the reward for the first level against the total at the promotion's x2,
        // the day's quests and the playtime levels; no tasks, special offer or progress before it is played.
        visible("Bingo Blitz", "Game", "Travel the world and play bingo.", "11.0 Points", "X2", "16.0 Points", "43.0 Points",
            "Daily quests", "Play 5 minutes today", "Playtime levels", "Play for 10 minutes", "Play for 30 minutes")
        scenario.onActivity { backend.shot(it, "campaign_detail_time") }
        listOf("Tasks", "Special offer", "Total reward").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
        compose.onNodeWithText("Play").performClick()
        assertEquals(listOf(listOf(101)), sent("CampaignDetailClicked"))
        // The campaign action reports the click, so the backend waits on the app from now on.
        assertEquals(listOf(listOf(101)), sent("CampaignClicked"))
        assertTrue(backend.server.clicks.containsKey(101))
        scenario.onActivity { assertEquals("https://track.example/click?campaign=101", shadowOf(it).nextStartedActivity.dataString) }
    }

    @Test fun aTaskCampaignInPlayShowsItsProgressExpandsOneGroupAndPlayLaunchesItsApp() {
        val game = install("com.example.towers")
        inPlay(202)
        val scenario = backend.open(level = 202)
        // At the user's 1.5 and the promotion's 2: tasks of 150 and 300, the special task's 60, 510 in all.
        val days = TimeUnit.MILLISECONDS.toDays(TimeUnit.SECONDS.toMillis(4102444800) - System.currentTimeMillis())
        visible("Tower Quest", "Strategy", "Total reward", "510", "Special offer", "Complete these tasks before the time runs out.",
            "$days", "DAY", "Reach level 20 in 3 days", "Tasks", "Common tasks", "Epic tasks")
        compose.onNodeWithText("Travel the world and play bingo.").assertDoesNotExist()
        // Its header is the video, where the time offer shows its image.
        scenario.onActivity { assertEquals(1, (it.window.decorView as ViewGroup).allViews.filterIsInstance<PlayerView>().count()) }
        compose.onNodeWithText("Reach level 10").assertDoesNotExist()
        compose.onAllNodesWithText("show details")[0].performScrollTo().performClick()
        compose.onNodeWithText("Reach level 10").assertExists()
        compose.onNodeWithText("Win 10 games").assertDoesNotExist()
        scenario.onActivity { backend.shot(it, "campaign_detail_task") }
        val extended = backend.payloads("CampaignDetailSubTypeExtended").first()
        assertEquals(JsonObject(mapOf("sub_category" to JsonPrimitive("TASK"), "sort_category" to JsonPrimitive("COMMON"))), extended)
        compose.onNodeWithText("Play").performClick()
        assertEquals(listOf(listOf(202)), sent("CampaignDetailPlayNowClicked"))
        scenario.onActivity { assertEquals(game, shadowOf(it).nextStartedActivity.component) }
        // A campaign in play is no new impression, and its app is not clicked again.
        assertFalse(backend.trackedEvents().any { it == "CampaignDetailImpression" || it == "CampaignDetailClicked" })
    }

    @Test fun aSecondChanceIsOfferedOnceAndUnlockedFromItsDetail() {
        inPlay(202)
        val scenario = backend.open()
        compose.onAllNodesWithText("Your apps").onLast().performClick()
        // Its special tasks carry group 7: Tower Quest heads the bar, whose first tap only expands it.
        compose.onNodeWithText("1 offers").assertExists()
        compose.onAllNodesWithText("Tower Quest")[0].performClick()
        compose.onNodeWithText("Unlock").assertDoesNotExist()
        compose.onAllNodesWithText("Tower Quest")[0].performClick()
        assertEquals(listOf(listOf(202)), sent("SecondChanceCampaignClicked"))
        assertEquals(JsonPrimitive(7), backend.payloads("SecondChanceCampaignClicked").single()!!.jsonObject["claim_group_id"])
        visible("Unlock a second chance to complete the special tasks you missed.")
        compose.onNodeWithText("Unlock").performClick()
        assertEquals(listOf(listOf(202)), sent("SecondChanceClaimed"))
        assertEquals(JsonPrimitive(7), backend.payloads("SecondChanceClaimed").single()!!.jsonObject["claim_group_id"])
        assertEquals(listOf(7), backend.sdk.rewardManager.rewardStore.value.claimStorage.value.getClaimedRewardIds(202))
        // The campaign stays with its special tasks open, out of the bar; a new init keeps it so.
        compose.onNodeWithText("Unlock").assertDoesNotExist()
        visible("Reach level 20 in 3 days")
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Tower Quest").assertExists()
        compose.onNodeWithText("Second chance").assertDoesNotExist()
        backend.init()
        compose.onNodeWithText("Second chance").assertDoesNotExist()
        assertEquals(null, backend.sdk.getSessionState().itemsState.value!!.single { it.id == 202 }.blockSecondChanceGroup)
    }

    @Test fun anUnknownCampaignIsReportedAndLeft() {
        // The first notification tells of a campaign that is no longer on offer.
        backend.rewrite("notifications") { it.replace("\"campaign_id\":101", "\"campaign_id\":303") }
        backend.init()
        val scenario = backend.open()
        compose.onAllNodesWithText("Inbox").onLast().performClick()
        compose.onNodeWithText("Bingo Blitz").performClick()
        compose.waitForIdle()
        assertEquals(listOf(listOf(303)), sent("CampaignDetailOpenFailed"))
        compose.onNodeWithText("Contact support").assertDoesNotExist()
        compose.onNodeWithText("Bingo Blitz").assertExists()
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test fun rankShowsTheTierOfTheUsersMultiplierAndLeavesWithoutOne() {
        backend.rewrite("user") { """{"factor":1.05}""" }
        backend.init()
        val scenario = backend.open()
        val rankButton = hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text)
        compose.onNode(rankButton).performClick()
        // Multipliers round up to a tenth: 1.05 is 1.1.
        compose.onNodeWithText("Your rank: Bronze").assertExists()
        compose.onNodeWithText("Your rewards are multiplied by 1.1.").assertExists()
        scenario.onActivity { backend.shot(it, "rank") }
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Tower Quest").assertExists()
        compose.onNode(rankButton).performClick()
        // With no tier for the multiplier the screen leaves, once: Main stays, without its rank button.
        backend.sdk.getSessionState().userState.value = UserInfo(factor = 1.5f)
        compose.onNodeWithText("Tower Quest").assertExists()
        compose.onNode(rankButton).assertDoesNotExist()
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test fun faqRowsExpandAndItsSupportOpensTheSupportPage() {
        install("com.example.bingo")
        // With every campaign in play no offer is left: the Offers tab leads to the FAQ instead.
        inPlay(101, 202)
        val scenario = backend.open()
        compose.onNodeWithText("FAQ").performClick()
        val answer = "Your rank raises every reward by its multiplier."
        compose.onNodeWithText(answer).assertDoesNotExist()
        compose.onNodeWithText("What does my rank do?").performScrollTo().performClick()
        compose.onNodeWithText(answer).assertExists()
        scenario.onActivity { backend.shot(it, "faq") }
        val extended = { backend.payloads("FAQQuestionExtended") }
        backend.idleUntil { extended().isNotEmpty() }
        assertEquals(JsonObject(mapOf("section_index" to JsonPrimitive(1), "index" to JsonPrimitive(2))), extended().single())
        // Closing is not reported.
        compose.onNodeWithText("What does my rank do?").performClick()
        compose.onNodeWithText(answer).assertDoesNotExist()
        compose.onNodeWithText("Contact support").performScrollTo().performClick()
        assertEquals(listOf(null), sent("FAQSupportClicked"))
        assertEquals(1, extended().size)
        compose.waitForIdle()
        scenario.onActivity {
            val web = (it.window.decorView as ViewGroup).allViews.filterIsInstance<WebView>().single()
            assertEquals(endpoints.supportEndpoint, shadowOf(web).lastLoadedUrl)
            // Support from the FAQ is about no campaign.
            val data = Json.parseToJsonElement((shadowOf(web).getJavascriptInterface("MobileInterface") as MobileInterface).getData()).jsonObject
            assertEquals(JsonNull, data["campaign"] ?: JsonNull)
        }
    }
}
