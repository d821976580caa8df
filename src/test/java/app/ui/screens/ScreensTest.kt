package app.ui.screens

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.prize.state.AppCompositionLocals.LocalTrackingViewModel
import app.prize.state.EventListener
import app.prize.state.EventViewModel
import app.remote.AnalyticsEvent
import app.style.AppStyle
import data.entity.TrackProperties
import data.entity.UserInfo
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class ScreensTest {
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

    @Test fun rankShowsTheTierOfTheMultiplierAndLeavesOnceWithoutOne() {
        val user = mutableStateOf<UserInfo?>(UserInfo(factor = 1.05f))
        var left = 0
        rule.setContent { RankScreen(style, user) { left++ } }
        for ((factor, tier) in listOf(1.05f to "Bronze", 1.2f to "Silver", 1.25f to "Gold", 1.4f to "Diamond")) {
            user.value = UserInfo(factor = factor)
            rule.onNodeWithText("Your rank: $tier").assertExists()
        }
        rule.onNodeWithText("Your rewards are multiplied by 1.4.").assertExists()
        rule.onNodeWithText("Continue").performClick()
        assertEquals(1, left)
        // No tier: the screen leaves once, however often it is drawn again.
        user.value = UserInfo(factor = 1.0f)
        rule.waitForIdle()
        user.value = null
        rule.waitForIdle()
        assertEquals(2, left)
    }

    @Test fun faqRowsExpandAndReportOpeningAndSupport() {
        var support = 0
        rule.setContent { CompositionLocalProvider(LocalTrackingViewModel provides tracking) { FAQScreen(style) { support++ } } }
        val answer = "Your rank raises every reward by its multiplier."
        rule.onNodeWithText(answer).assertDoesNotExist()
        rule.onNodeWithText("What does my rank do?").performScrollTo().performClick()
        rule.onNodeWithText(answer).assertExists()
        rule.waitUntil { events.size == 1 }
        // Closing is not reported.
        rule.onNodeWithText("What does my rank do?").performClick()
        rule.onNodeWithText(answer).assertDoesNotExist()
        rule.onNodeWithText("Contact support").performScrollTo().performClick()
        rule.waitUntil { events.size == 2 }
        assertEquals(listOf(AnalyticsEvent.FAQQuestionExtended to TrackProperties(sectionIndex = 1, index = 2),
            AnalyticsEvent.FAQSupportClicked to null), events)
        assertEquals(1, support)
    }
}
