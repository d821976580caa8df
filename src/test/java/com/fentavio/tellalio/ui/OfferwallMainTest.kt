/*
 * Drives the offerwall's Main screen under Robolectric: each test stores the gate flags, runs init
 * on the backend rule, opens the activity, then taps through offers, Your apps, the inbox, dialogs
 * and fallbacks. Assertions check both what is shown and what reached the backend: tracked events
 * with their campaign ids, recorded clicks, started intents and the session state. Some tests
 * shape the backend before opening, by rewriting a response, seeding clicks and installed
 * packages, or marking the network as a VPN. The Inbox badge is read from the pixels of a rendered
 * screenshot, since it has no text to match.
 */
package com.fentavio.tellalio.ui

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.campaign.OfferwallBackend
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import tellalio.main.TellaLio

/** The offerwall's Main screen, opened through TellaLio after init against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class OfferwallMainTest {
    /**
     * The backend rule supplies the context, the server's records, screenshots and the idle waits
     * used below; the empty compose rule attaches to whichever activity backend.open launches.
     */
    @get:Rule val backend = OfferwallBackend()
    @get:Rule val compose = createEmptyComposeRule()

    /** Onboarding done and consent given, so after init (and what follows it) the gate opens Main. */
    private fun main(afterInit: () -> Unit = {}): ActivityScenario<AptActivity> {
        // The flags are stored before init, and afterInit runs between init and open, so anything
        // it changes is in place before Main first composes.
        backend.answered(onboarding = true, consent = true)
        backend.init()
        afterInit()
        return backend.open()
    }

    /**
     * Takes the last node with the title, treated here as the bottom bar item, since the same word
     * can also appear earlier on screen.
     */
    private fun tab(title: String) = compose.onAllNodesWithText(title).onLast().performClick()

    /**
     * One list of ids per tracked event, e.g. [[101, 202]] for a single impression naming both
     * offers; an event tracked without a payload makes the !! throw.
     */
    private fun campaignIds(event: String) =
        backend.payloads(event).map { payload -> payload!!.jsonObject.getValue("campaign_ids").jsonArray.map { it.jsonPrimitive.int } }

    /** Whether the bottom bar's Inbox item shows its badge: a dot in the accent colour over the grey icon. */
    private fun inboxBadge(scenario: ActivityScenario<AptActivity>): Boolean {
        // The item's window bounds in pixels; every pixel inside them is scanned on the screenshot
        // below.
        val bounds = compose.onAllNodesWithText("Inbox").onLast().fetchSemanticsNode().boundsInWindow
        var found = false
        scenario.onActivity {
            val bitmap = backend.shot(it, "main_badge")
            for (x in bounds.left.toInt() until bounds.right.toInt()) for (y in bounds.top.toInt() until bounds.bottom.toInt()) {
                val hsv = FloatArray(3).also { c -> Color.colorToHSV(bitmap.getPixel(x, y), c) }
                // Saturation and brightness both above 0.5 mark a strong colour; grey pixels have
                // saturation near zero, so any one match counts as the badge.
                if (hsv[1] > 0.5f && hsv[2] > 0.5f) found = true
            }
        }
        // onActivity runs its block before returning, so found is settled here.
        return found
    }

    @Test fun offersListTheCampaignsAChipNarrowsThemAndPlayOpensTheTrackingUrl() {
        val scenario = main()
        compose.onNodeWithText("Bingo Blitz").assertExists()
        compose.onNodeWithText("Tower Quest").assertExists()
        scenario.onActivity { backend.shot(it, "main_offers") }
        // Tracking may arrive after the screen shows, so the test idles until both the
        // OffersOpened event and a non-empty impression are recorded before comparing.
        backend.idleUntil { "OffersOpened" in backend.trackedEvents() && campaignIds("CampaignImpression").isNotEmpty() }
        // Exactly one impression event, listing campaigns 101 and 202 in that order.
        assertEquals(listOf(listOf(101, 202)), campaignIds("CampaignImpression"))
        compose.onNodeWithText("Tasks").performClick()
        compose.onNodeWithText("Tower Quest").assertDoesNotExist()
        // After the Tasks chip only one Play button is left, and the tracking URL below shows it
        // belongs to campaign 101.
        compose.onNodeWithText("Play").performClick()
        backend.idleUntil { campaignIds("CampaignClicked").isNotEmpty() }
        scenario.onActivity { assertEquals("https://track.example/click?campaign=101", shadowOf(it).nextStartedActivity.dataString) }
        // The server side records the click under the campaign's id as well.
        assertTrue(backend.server.clicks.containsKey(101))
        // Details opens the campaign's page; back returns to the offers.
        compose.onNodeWithText("Details").performClick()
        compose.onNodeWithText("Contact support").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        compose.onNodeWithText("Contact support").assertDoesNotExist()
        // Nothing has been started yet, so Your apps shows its empty-state text.
        tab("Your apps")
        compose.onNodeWithText("Apps you start from the offers show up here.").assertExists()
    }

    @Test fun theBackendsLocalizationRenamesTheTextsItGives() {
        // The lambda ignores the original body and returns a new one, so only these two keys are
        // overridden.
        backend.rewrite("localization") { """{"resource":{"apt_nav_apps":"My games","apt_button_play":"Start"}}""" }
        main()
        // A tab's title through stringResource, the offers' button through the app.util helpers.
        compose.onNodeWithText("My games").assertExists()
        // Both offers' Play buttons are renamed, hence two matches.
        compose.onAllNodesWithText("Start").assertCountEquals(2)
        listOf("Your apps", "Play").forEach { compose.onNodeWithText(it).assertDoesNotExist() }
        // A key absent from the response keeps its built-in text.
        compose.onNodeWithText("Inbox").assertExists()
    }

    @Test fun startedCampaignsMoveToYourAppsWhereAChipNarrowsThemAndPlayStartsTheApp() {
        for ((id, name) in listOf(101 to "com.example.bingo", 202 to "com.example.towers")) {
            // Each campaign gets a click time 1,800,000 ms in the past, so both count as started.
            backend.server.clicks[id] = System.currentTimeMillis() - 1_800_000
            val packages = shadowOf(backend.context.packageManager)
            packages.installPackage(PackageInfo().apply { packageName = name; applicationInfo = ApplicationInfo().apply { packageName = name } })
            val launcher = ComponentName(name, "$name.Main")
            // A launcher activity with a MAIN/LAUNCHER filter lets a launch intent resolve for the
            // package, which Play in Your apps needs.
            packages.addActivityIfNotPresent(launcher)
            packages.addIntentFilterForActivity(launcher, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        val scenario = main {
            // Rewards are fetched and the queue drained before open, so Main already knows both
            // campaigns as started.
            TellaLio.fetchRewards(backend.context) {}
            backend.awaitQueue()
        }
        // Both campaigns were started, so no offer is left: the fallback leads to the FAQ.
        compose.onNodeWithText("No offers right now").assertExists()
        compose.onNodeWithText("FAQ").performClick()
        compose.onNodeWithText("Getting started").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        tab("Your apps")
        compose.onNodeWithText("Bingo Blitz").assertExists()
        // Tower Quest's name can appear more than once here, so the last match is taken.
        compose.onAllNodesWithText("Tower Quest").onLast().assertExists()
        scenario.onActivity { backend.shot(it, "main_apps") }
        compose.onNodeWithText("Playtime").performClick()
        compose.onNodeWithText("Bingo Blitz").assertDoesNotExist()
        compose.onNodeWithText("Play").performClick()
        // In Your apps, Play starts the installed package's launcher activity rather than a
        // tracking URL.
        scenario.onActivity { assertEquals("com.example.towers", shadowOf(it).nextStartedActivity.component!!.packageName) }
        compose.onNodeWithText("Details").performClick()
        compose.onNodeWithText("Contact support").assertExists()
    }

    @Test fun theInboxListsTheNotificationsFiltersNarrowThemAndReadingThemClearsTheBadge() {
        val scenario = main()
        // Both notifications start unread, so the badge shows before the inbox is visited.
        assertTrue(inboxBadge(scenario))
        tab("Inbox")
        compose.onNodeWithText("Bingo Blitz").assertExists()
        compose.onNodeWithText("Tower Quest").assertExists()
        scenario.onActivity { backend.shot(it, "main_inbox") }
        // The filter labels carry counts: one second-chance notification, two unread.
        compose.onNodeWithText("Second chance (1)").performClick()
        compose.onNodeWithText("Bingo Blitz").assertDoesNotExist()
        compose.onNodeWithText("Unread (2)").performClick()
        // The type filter's dialog opens from its label in the top bar, which comes before the All chip.
        compose.onAllNodesWithText("All")[0].performClick()
        // A tap on the sheet's title keeps the dialog open.
        compose.onNodeWithText("Sort by").performClick()
        compose.onNodeWithText("Playtime").performClick()
        compose.onNodeWithText("Tower Quest").assertDoesNotExist()
        compose.onNodeWithText("Bingo Blitz").performClick()
        compose.onNodeWithText("Contact support").assertExists()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Reading a notification is settled through the queue before the counts are checked.
        backend.awaitQueue()
        // Unread is still chosen: the notification just read leaves the list.
        compose.onNodeWithText("Unread (1)").assertExists()
        compose.onNodeWithText("Bingo Blitz").assertDoesNotExist()
        compose.onNodeWithText("Playtime").performClick()
        compose.onNodeWithText("Tasks").performClick()
        compose.onNodeWithText("Tower Quest").performClick()
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        backend.awaitQueue()
        compose.onNodeWithText("Unread (0)").assertExists()
        // Each opened notification is tracked once, one event per campaign.
        backend.idleUntil { campaignIds("InboxDetailClicked").size == 2 }
        assertEquals(listOf(listOf(101), listOf(202)), campaignIds("InboxDetailClicked"))
        // The session state marks both notifications as read, which clears the badge checked next.
        assertEquals(listOf(true, true), backend.sdk.getSessionState().inboxState.value!!.inbox!!.map { it.hasRead })
        tab("Offers")
        assertFalse(inboxBadge(scenario))
    }

    @Test fun thePromotionAndBannerDialogsOpenAndCloseAndTheRankButtonOpensRank() {
        // The user's factor rounds up to 1.3, the Gold rank.
        backend.rewrite("user") { it.replace("1.5", "1.25") }
        val scenario = main()
        // The unread notification's banner: its button closes it and shows Your apps.
        compose.onNodeWithText("Bingo week").assertExists()
        compose.onNodeWithText("See your apps").performClick()
        compose.onNodeWithText("Bingo week").assertDoesNotExist()
        compose.onNodeWithText("Apps you start from the offers show up here.").assertExists()
        // The promotion's dialog closes and opens again from its floating button.
        compose.onNodeWithText("Double points").assertExists()
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Double points").assertDoesNotExist()
        // The floating buttons are the clickable nodes without text; by tree order the first opens
        // the promotion and the second the rank.
        val floating = compose.onAllNodes(hasClickAction() and SemanticsMatcher.keyNotDefined(SemanticsProperties.Text))
        floating[0].performClick()
        compose.onNodeWithText("Double points").assertExists()
        compose.onNodeWithText("Continue").performClick()
        floating[1].performClick()
        compose.onNodeWithText("Your rank: Gold").assertExists()
        // Both icon taps must reach tracking, whatever else was recorded.
        backend.idleUntil { backend.trackedEvents().containsAll(listOf("PromotionIconClicked", "UserScoreIconClicked")) }
    }

    @Test fun withoutConsentOrUsageAccessTheOffersAskForThemAndAPlaytimeLevelWaitsForUsageAccess() {
        backend.answered(onboarding = true, consent = false)
        backend.usage(false)
        // Neither consent nor usage access is given, so the gate offers consent first.
        backend.init()
        // use closes each scenario before the next open, so the compose rule sees only one
        // activity at a time.
        backend.open().use { scenario ->
            compose.onNodeWithText("Reject").performClick()
            // Before consent a card's tap opens the consent screen; the playtime offer is locked until usage access.
            compose.onNodeWithText("Tower Quest").performClick()
            compose.onNodeWithText("Your consent").assertExists()
            // Back from the consent screen returns to Main, where the locked offer's hint opens
            // the usage access screen.
            scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
            compose.onNodeWithText("Grant usage access to unlock this offer.").performClick()
            compose.onNodeWithText("Allow usage access").assertExists()
        }
        backend.answered(onboarding = true, consent = true)
        backend.open(level = 101).use {
            // With consent but no usage access the gate shows the usage access screen; Reject
            // leads to Main and the level 101 detail stays closed.
            compose.onNodeWithText("Reject").performClick()
            compose.onNodeWithText("Tower Quest").assertExists()
            compose.onNodeWithText("Contact support").assertDoesNotExist()
        }
        backend.usage(true)
        // Once usage access is allowed, the same open shows the detail page directly.
        backend.open(level = 101).use { compose.onNodeWithText("Contact support").assertExists() }
    }

    @Test fun aVpnShowsItsFallbackWhoseButtonOpensTheVpnSettings() {
        val scenario = main {
            val manager = backend.context.getSystemService(ConnectivityManager::class.java)!!
            val vpn = ShadowNetworkCapabilities.newInstance()
            shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
            // The active network is given VPN transport before open, so Main shows its fallback
            // instead of the offers.
            shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, vpn)
        }
        compose.onNodeWithText("Bingo Blitz").assertDoesNotExist()
        compose.onNodeWithText("Try again").performClick()
        scenario.onActivity { assertEquals(Settings.ACTION_VPN_SETTINGS, shadowOf(it).nextStartedActivity.action) }
    }
}
