/*
 * Robolectric tests of AptActivity, the offerwall's host activity; most tests start it through
 * backend.open() and read it with the compose rule. They cover refusing to open without config or
 * while already open, and the gate choosing the first screen whose condition holds from
 * onboarding, consent and usage access. They also cover a level deep link leading to the campaign
 * detail and its support page. backend.answered and backend.usage set the gate's inputs before
 * each open.
 */
package com.fentavio.tellalio.ui

import android.app.Activity
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.allViews
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.campaign.OfferwallBackend
import app.campaign.endpoints
import app.ui.components.MobileInterface
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tellalio.config.TellaLioOfferwallOptions
import tellalio.main.TellaLio

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class AptActivityTest {
    @get:Rule val backend = OfferwallBackend()
    @get:Rule val compose = createEmptyComposeRule()
    private val options = TellaLioOfferwallOptions.OfferwallOptionsBuilder().build()

    @Test fun withoutConfigNothingOpens() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // backend.init() has not run, so there is no config: the call returns false and no
        // activity is started.
        assertFalse(TellaLio.openOfferwall(host, options))
        assertNull(shadowOf(host).nextStartedActivity)
        // Started all the same, the activity closes before it reports or shows anything.
        ActivityScenario.launch(AptActivity::class.java).use { assertEquals(Lifecycle.State.DESTROYED, it.state) }
    }

    @Test fun opensOnTheFirstGatedScreenBlocksAndBackCloses() {
        backend.init()
        val scenario = backend.open()
        compose.onNodeWithText("Play games, earn rewards").assertExists()
        scenario.onActivity { backend.shot(it, "offerwall") }
        // Waits for the Opened event before trying a second open.
        backend.idleUntil { "Opened" in backend.trackedEvents() }
        // While the offerwall shows, opening it again is refused.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(TellaLio.openOfferwall(host, options))
        assertNull(shadowOf(host).nextStartedActivity)
        // Only the gate's empty start is behind the first screen, so back closes the offerwall.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertTrue(it.isFinishing) }
        scenario.close()
        // Once closed, the offerwall is no longer blocked and could open again.
        assertFalse(TellaLio.blockedState.value)
    }

    @Test fun theGateOpensTheFirstScreenWhoseConditionHolds() {
        backend.init()
        // Usage access starts denied so that its screen appears after consent.
        backend.usage(false)
        val steps = listOf<Pair<String, () -> Unit>>(
            "Play games, earn rewards" to { backend.answered(onboarding = true, consent = false) },
            "Your consent" to { backend.answered(onboarding = true, consent = true) },
            "Allow usage access" to { backend.usage(true) },
            "Tower Quest" to {},
        )
        // Each round opens a new scenario, checks its first screen and closes it through use, then
        // meets that screen's condition, so the next open lands one screen further.
        for ((title, setFlag) in steps) {
            backend.open().use { compose.onNodeWithText(title).assertExists() }
            setFlag()
        }
    }

    @Test fun aLevelOpensItsDetailAndItsSupportPageGetsTheCampaign() {
        backend.init()
        backend.answered(onboarding = true, consent = true)
        // Opening with level 202 goes straight to that campaign's detail.
        val scenario = backend.open(level = 202)
        // Scrolled just into view the button lies under the Play bar: its own click action is run.
        compose.onNodeWithText("Contact support").performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        // Lets the navigation to support settle before the view tree is searched for its WebView.
        compose.waitForIdle()
        scenario.onActivity {
            val web = (it.window.decorView as ViewGroup).allViews.filterIsInstance<WebView>().single()
            assertEquals(endpoints.supportEndpoint, shadowOf(web).lastLoadedUrl)
            // The page reads the session through the MobileInterface bridge, whose data is JSON
            // with the token, the user id and the campaign.
            val data = Json.parseToJsonElement((shadowOf(web).getJavascriptInterface("MobileInterface") as MobileInterface).getData()).jsonObject
            assertEquals("token-1", data.getValue("token").jsonPrimitive.content)
            assertEquals("user-1", data.getValue("user_id").jsonPrimitive.content)
            assertEquals(202, data.getValue("campaign").jsonObject.getValue("id").jsonPrimitive.int)
            // Back leaves support for the detail, then the detail for Main.
            it.onBackPressedDispatcher.onBackPressed()
        }
        compose.onNodeWithText("Contact support").assertExists()
        // The second back leaves the detail for Main without finishing the activity.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed(); assertFalse(it.isFinishing) }
        compose.onNodeWithText("Contact support").assertDoesNotExist()
    }
}
