package R

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.items.CampaignType
import app.style.AppStyle
import app.ui.screens.campaign
import app.ui.screens.withHostActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** The second-chance bar, which the stand-in backend's campaigns don't reach (the tabs are tested through AptActivity). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
class ActiveAppsViewTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val chain = withHostActivity(rule)

    @Test fun theSecondChanceBarExpandsBeforeItSelects() {
        val clicks = mutableListOf<String>()
        val data = listOf(campaign(1, CampaignType.Time, "Farm", secondChance = 7), campaign(2, CampaignType.Task, "Quiz", secondChance = 7))
        rule.setContent { ActiveAppsView(AppStyle.SettingsBuilder().build(), data, { clicks += "open ${it.appName}" }, {}) }
        rule.onNodeWithText("2 offers").assertExists()
        // The bar's first card comes before the list's: collapsed, a tap only expands the bar.
        rule.onAllNodesWithText("Farm")[0].performClick()
        assertEquals(emptyList<String>(), clicks)
        rule.onAllNodesWithText("Quiz")[0].performClick()
        rule.onAllNodesWithText("Farm")[0].performClick()
        assertEquals(listOf("open Quiz", "open Farm"), clicks)
    }
}
