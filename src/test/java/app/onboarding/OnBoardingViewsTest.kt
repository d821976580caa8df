package app.onboarding

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.style.AppStyle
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
/** A phone's screen: the gate's screens are laid out for one. */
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

    @Test fun startViewBeginsOrSkips() {
        val results = mutableListOf<Boolean>()
        rule.setContent { DrawOnBoardingStart(style) { results += it } }
        rule.onNodeWithText("Show me").performClick()
        rule.onNodeWithText("Skip").performClick()
        assertEquals(listOf(true, false), results)
    }

    @Test fun endViewCompletes() {
        var completed = 0
        rule.setContent { DrawOnBoardingEnd(style) { completed++ } }
        rule.onNodeWithText("You are all set").assertExists()
        rule.onNodeWithText("Start earning").performClick()
        assertEquals(1, completed)
    }
}
