package app.ui.screens

import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.text.TextLayoutResult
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
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConsentScreenTest {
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
}
