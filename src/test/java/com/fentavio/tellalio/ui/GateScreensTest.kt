package com.fentavio.tellalio.ui

import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import app.campaign.OfferwallBackend
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The start-up gate's screens before Main: onboarding, consent and usage access, in the offerwall as TellaLio opens it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class GateScreensTest {
    @get:Rule val backend = OfferwallBackend()
    @get:Rule val compose = createEmptyComposeRule()
    private val prefs by lazy { backend.context.getSharedPreferences("apt-permissions", 0) }

    /** After TellaLio.init, the offerwall opened with these stored flags and usage access. */
    private fun open(onboarding: Boolean = false, consent: Boolean = false, usage: Boolean = true): ActivityScenario<AptActivity> {
        backend.init()
        backend.answered(onboarding, consent)
        backend.usage(usage)
        return backend.open()
    }

    /** The events tracked so far whose name starts with prefix, with their payload's index, once count have come. */
    private fun events(prefix: String, count: Int): List<String> {
        val events = {
            backend.server.bodies("analytic").map { it.getValue("event_name").jsonPrimitive.content + " " + it["payload"]?.jsonObject?.get("index") }
                .filter { it.startsWith(prefix) }
        }
        backend.idleUntil { events().size >= count }
        return events().sorted()
    }

    private fun tap(x: Float) = compose.onRoot().performTouchInput { click(percentOffset(x, 0.03f)) }

    @Test fun skipStoresOnboardingDoneAndTheGateMovesOnToConsent() {
        open()
        compose.onNodeWithText("Skip").performClick()
        compose.onNodeWithText("Your consent").assertExists()
        backend.idleUntil { prefs.getBoolean("apt_onboarding", false) }
        assertEquals(listOf("OnBoardingSkipClicked null"), events("OnBoarding", 1))
    }

    @Test fun theWalkthroughPagesOnTapsReportsEachStepOnceAndItsEndStoresOnboardingDone() {
        val scenario = open(consent = true)
        compose.onNodeWithText("Show me").performClick()
        val pages = listOf("Filter offers by playtime or tasks.", "Every offer shows what you can earn.",
            "Your apps lists the games you started and how far you got.", "The inbox keeps your news and second chances.")
        for (page in pages) {
            compose.onNodeWithText(page).assertExists()
            if (page == pages[3]) compose.onNodeWithText("Earn 20 points now.", substring = true).assertExists()
            // A tap on the left half, clear of the page's cards, goes back a page; one on the right
            // half turns to the next.
            if (page == pages[1]) {
                scenario.onActivity { backend.shot(it, "onboarding_step") }
                tap(0.05f)
                compose.onNodeWithText(pages[0]).assertExists()
                tap(0.95f)
            }
            tap(0.95f)
        }
        compose.onNodeWithText("You are all set").assertExists()
        scenario.onActivity { backend.shot(it, "onboarding_end") }
        assertFalse(prefs.getBoolean("apt_onboarding", false))
        compose.onNodeWithText("Start earning").performClick()
        // Consent is given and usage allowed, so the gate moves on to Main.
        compose.onNodeWithText("Tower Quest").assertExists()
        backend.idleUntil { prefs.getBoolean("apt_onboarding", false) }
        // Each step is reported once, the tap past the last page too, however often it was seen.
        val steps = (0..4).map { "OnBoardingStepCompleted $it" }
        assertEquals((listOf("OnBoardingCompleted null", "OnBoardingStarted null") + steps).sorted(), events("OnBoarding", 7))
    }

    @Test fun consentLinksOpenTheirPagesAndAcceptStoresConsentAndMovesOn() {
        val scenario = open(onboarding = true, usage = false)
        compose.onNodeWithText("Your consent").assertExists()
        scenario.onActivity { backend.shot(it, "consent") }
        val links = compose.onNodeWithText("Terms of Use", substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        links.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val text = layout[0].layoutInput.text.text
        // A tap on the lead-in opens nothing; each link opens its own page.
        for (word in listOf("Read", "Terms", "Privacy")) {
            links.performTouchInput { click(layout[0].getBoundingBox(text.indexOf(word) + 1).center) }
        }
        scenario.onActivity {
            val opened = generateSequence { shadowOf(it).nextStartedActivity }.map { it.dataString!! }.toList()
            assertEquals(listOf("https://insights.example/offerwall-privacy-policy", "https://insights.example/offerwall-terms-of-use"), opened.sorted())
        }
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Allow usage access").assertExists()
        backend.idleUntil { prefs.getBoolean("apt_consent_permission", false) }
        assertEquals(listOf("UserRegistered null"), events("UserRegister", 1))
    }

    @Test fun consentRejectGoesToMainWhereAnOfferAsksAgainAndAcceptMovesOn() {
        open(onboarding = true)
        compose.onNodeWithText("Reject").performClick()
        // Main; before consent, a tap on an offer opens the consent screen again.
        compose.onNodeWithText("Tower Quest").performClick()
        compose.onNodeWithText("Your consent").assertExists()
        assertEquals(listOf("UserRegisterDenied null"), events("UserRegister", 1))
        assertFalse(prefs.getBoolean("apt_consent_permission", false))
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Your consent").assertDoesNotExist()
        compose.onNodeWithText("Tower Quest").assertExists()
        backend.idleUntil { prefs.getBoolean("apt_consent_permission", false) }
    }

    @Test fun usageAccessOpensTheSettingsOrTellsHowAndRejectGoesToMain() {
        val scenario = open(onboarding = true, consent = true, usage = false)
        compose.onNodeWithText("Allow usage access").assertExists()
        scenario.onActivity { backend.shot(it, "usage_access") }
        compose.onNodeWithText("Accept").performClick()
        scenario.onActivity {
            val started = shadowOf(it).nextStartedActivityForResult
            assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.intent.action)
            assertEquals("package:${it.packageName}", started.intent.dataString)
            // No settings app answers here, so the next launch fails and the alert explains the way.
            shadowOf(it.application).checkActivities(true)
        }
        compose.onNodeWithText("Accept").performClick()
        compose.onNodeWithText("Usage access needed").assertExists()
        compose.onNodeWithText("Continue").performClick()
        compose.onNodeWithText("Usage access needed").assertDoesNotExist()
        compose.onNodeWithText("Reject").performClick()
        compose.onNodeWithText("Tower Quest").assertExists()
    }

    @Test fun usageAccessMovesOnToMainWhenGrantedBackFromTheSettings() {
        val scenario = open(onboarding = true, consent = true, usage = false)
        backend.usage(true)
        compose.onNodeWithText("Allow usage access").assertExists()
        // Back from the settings, the activity reads the permission again as it resumes.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        compose.onNodeWithText("Tower Quest").assertExists()
    }
}
