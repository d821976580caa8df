package app.ui.screens

import android.content.pm.ActivityInfo
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
import app.prize.state.AppCompositionLocals
import app.prize.state.DefaultPermissionListener
import app.prize.state.PermissionListener
import app.prize.state.PermissionViewModel
import app.prize.state.RefreshPermissionsJob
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
class GateScreensTest {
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

    @Test fun acceptUpdatesConsentAndRejectCancels() {
        val calls = mutableListOf<String>()
        rule.setContent { ConsentPermissionScreen(style, { calls += "cancel" }, { calls += "consent" }) }
        rule.onNodeWithText("Your consent").assertExists()
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithText("Reject").performClick()
        assertEquals(listOf("consent", "cancel"), calls)
    }

    @Test fun linksOpenTermsAndPolicy() {
        val opened = mutableListOf<String>()
        val handler = object : UriHandler { override fun openUri(uri: String) { opened += uri } }
        rule.setContent { CompositionLocalProvider(LocalUriHandler provides handler) { ConsentExtraTextView(style) } }
        val links = rule.onNodeWithText("Terms of Use", substring = true)
        val layout = mutableListOf<TextLayoutResult>()
        links.fetchSemanticsNode().config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val text = layout[0].layoutInput.text.text
        // A tap on the lead-in opens nothing; each link opens its own page.
        for (word in listOf("Read", "Terms", "Privacy")) {
            links.performTouchInput { click(layout[0].getBoundingBox(text.indexOf(word) + 1).center) }
        }
        assertEquals(listOf("https://insights.example/offerwall-terms-of-use", "https://insights.example/offerwall-privacy-policy"), opened)
    }

    @Test fun usageAccessOpensTheSettingsOrTellsHowAndRejectCancels() {
        var cancels = 0
        rule.setContent { UsageAccessScreen(style) { cancels++ } }
        rule.onNodeWithText("Accept").performClick()
        val started = shadowOf(rule.activity).nextStartedActivityForResult
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.intent.action)
        assertEquals("package:${rule.activity.packageName}", started.intent.dataString)
        assertEquals(1, started.requestCode)
        // No settings app answers here, so the launch fails and the alert explains the way.
        shadowOf(rule.activity.application).checkActivities(true)
        rule.onNodeWithText("Accept").performClick()
        rule.onNodeWithText("Usage access needed").assertExists()
        rule.onNodeWithText("Continue").performClick()
        rule.onAllNodesWithText("Usage access needed").assertCountEquals(0)
        assertEquals(0, cancels)
        rule.onNodeWithText("Reject").performClick()
        assertEquals(1, cancels)
    }

    @Test fun usageAccessCancelsOnceTheAccessIsGranted() {
        var granted = false
        val permissions = PermissionViewModel(object : PermissionListener by DefaultPermissionListener() { override fun isAccessGranted() = granted })
        var cancels = 0
        rule.setContent {
            CompositionLocalProvider(AppCompositionLocals.LocalPermissionViewModel provides permissions) { UsageAccessScreen(style) { cancels++ } }
        }
        assertEquals(0, cancels)
        granted = true
        // What the activity runs on resume, back from the settings.
        RefreshPermissionsJob(permissions).run()
        rule.waitForIdle()
        assertEquals(1, cancels)
    }
}
