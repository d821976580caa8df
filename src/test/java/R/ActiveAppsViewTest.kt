package R

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.items.CampaignItem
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

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
class ActiveAppsViewTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val chain = withHostActivity(rule)
    private val style = AppStyle.SettingsBuilder().build()
    private val clicks = mutableListOf<String>()

    @Test fun chipsNarrowTheListAndEachButtonReportsItsCampaign() {
        rule.setContent {
            ActiveAppsView(style, listOf(campaign(1, CampaignType.Time, "Farm"), campaign(2, CampaignType.Task, "Quiz")),
                { clicks += "open ${it.appName}" }, { clicks += "play ${it.appName}" })
        }
        rule.onNodeWithText("Farm").assertExists()
        rule.onNodeWithText("Playtime").performClick()
        rule.onNodeWithText("Farm").assertDoesNotExist()
        rule.onNodeWithText("Play").performClick()
        rule.onNodeWithText("Details").performClick()
        rule.onNodeWithText("Quiz").performClick()
        assertEquals(listOf("play Quiz", "open Quiz", "open Quiz"), clicks)
    }

    @Test fun emptyTextThenASecondChanceBarThatExpandsBeforeItSelects() {
        val data = mutableStateOf(emptyList<CampaignItem>())
        rule.setContent { ActiveAppsView(style, data.value, { clicks += "open ${it.appName}" }, {}) }
        rule.onNodeWithText("Apps you start from the offers show up here.").assertExists()
        data.value = listOf(campaign(1, CampaignType.Time, "Farm", secondChance = 7), campaign(2, CampaignType.Task, "Quiz", secondChance = 7))
        rule.onNodeWithText("2 offers").assertExists()
        // The bar's first card comes before the list's: collapsed, a tap only expands the bar.
        rule.onAllNodesWithText("Farm")[0].performClick()
        assertEquals(emptyList<String>(), clicks)
        rule.onAllNodesWithText("Quiz")[0].performClick()
        rule.onAllNodesWithText("Farm")[0].performClick()
        assertEquals(listOf("open Quiz", "open Farm"), clicks)
    }
}
