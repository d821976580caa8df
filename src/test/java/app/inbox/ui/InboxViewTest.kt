package app.inbox.ui

import androidx.activity.ComponentActivity
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.items.CampaignType
import app.items.InboxItem
import app.style.AppStyle
import app.ui.screens.notification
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
class InboxViewTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val chain = withHostActivity(rule)

    @Test fun chipsAndTheTypeDialogNarrowTheListAndATapReportsTheNotification() {
        val picked = mutableListOf<Int>()
        val inbox = mutableStateOf(InboxItem(listOf(
            notification(1, 11, CampaignType.Time, "Farm", read = true),
            notification(2, 12, CampaignType.Task, "Quiz", read = false),
            notification(3, 13, CampaignType.Time, "Golf", read = false, secondChance = true),
        )))
        rule.setContent { InboxView(AppStyle.SettingsBuilder().build(), inbox) { picked += it.id } }
        rule.onNodeWithText("Unread (2)").performClick()
        rule.onNodeWithText("Farm").assertDoesNotExist()
        // The top bar's label of the selected type comes before the All chip.
        rule.onAllNodesWithText("All")[0].performClick()
        rule.onNodeWithText("Playtime").performClick()
        rule.onNodeWithText("Quiz").assertDoesNotExist()
        rule.onNodeWithText("Second chance (1)").performClick()
        rule.onNodeWithText("Golf").performClick()
        assertEquals(listOf(3), picked)
    }
}
