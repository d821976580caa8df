package app.onboarding

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import app.prize.state.AppCompositionLocals
import app.prize.state.EventListener
import app.prize.state.EventViewModel
import app.remote.AnalyticsEvent
import app.style.AppStyle
import app.ui.screens.showOnBoarding
import data.entity.TrackProperties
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
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
/** A phone's screen: the onboarding is laid out for one. */
@Config(qualifiers = "w360dp-h800dp")
class OnBoardingViewsTest {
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
    private val sent = Collections.synchronizedList(mutableListOf<Pair<AnalyticsEvent, Int?>>())
    private var closed = 0

    private fun showOnBoarding() {
        val events = EventViewModel(object : EventListener {
            override fun reportSessionEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String) {
                sent += type to properties?.index
            }
        })
        rule.setContent {
            CompositionLocalProvider(AppCompositionLocals.LocalTrackingViewModel provides events) { showOnBoarding(style) { closed++ } }
        }
    }

    /** The events, which are sent from the IO dispatcher in no fixed order, once count have come. */
    private fun events(count: Int): Set<Pair<AnalyticsEvent, Int?>> {
        rule.waitUntil(5_000) { sent.size >= count }
        return sent.toSet()
    }

    @Test fun skipClosesWithoutTheWalkthrough() {
        showOnBoarding()
        rule.onNodeWithText("Skip").performClick()
        assertEquals(1, closed)
        assertEquals(setOf(AnalyticsEvent.OnBoardingSkipClicked to null), events(1))
    }

    @Test fun theWalkthroughPagesOnTapsThenTheEndViewCloses() {
        showOnBoarding()
        rule.onNodeWithText("Show me").performClick()
        val pages = listOf("Filter offers by playtime or tasks.", "Every offer shows what you can earn.",
            "Your apps lists the games you started and how far you got.", "The inbox keeps your news and second chances.")
        for (page in pages) {
            rule.onNodeWithText(page).assertExists()
            if (page == pages[3]) rule.onNodeWithText("Earn 20 points now.", substring = true).assertExists()
            // A tap on the left half, clear of the page's cards, goes back a page; one on the right
            // half turns to the next.
            if (page == pages[1]) {
                rule.onRoot().performTouchInput { click(percentOffset(0.05f, 0.03f)) }
                rule.onNodeWithText(pages[0]).assertExists()
                rule.onRoot().performTouchInput { click(percentOffset(0.95f, 0.03f)) }
            }
            rule.onRoot().performTouchInput { click(percentOffset(0.95f, 0.03f)) }
        }
        rule.onNodeWithText("You are all set").assertExists()
        assertEquals(0, closed)
        rule.onNodeWithText("Start earning").performClick()
        assertEquals(1, closed)
        // Each step is reported once, the tap past the last page too, however often it was seen.
        val steps = (0..4).map { AnalyticsEvent.OnBoardingStepCompleted to it }
        assertEquals(setOf(AnalyticsEvent.OnBoardingStarted to null) + steps + (AnalyticsEvent.OnBoardingCompleted to null), events(7))
        assertEquals(7, sent.size)
    }
}
