/*
 * Compose tests on Robolectric for the countdown, the campaign and inbox filter chips and the page
 * switcher, each rendered in a ComponentActivity that withHostActivity registers before the
 * compose rule starts it.
 */
package app.ui.components

import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.click
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.unit.dp
import app.style.AppStyle
import app.ui.screens.withHostActivity
import app.util.CountdownFormatter
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ComponentsTest {
    /**
     * Not a rule by itself: the chain below wraps it so the activity registration runs first.
     */
    private val rule = createAndroidComposeRule<ComponentActivity>()

    @get:Rule val chain = withHostActivity(rule)
    private val style = AppStyle.SettingsBuilder().build()

    @Test fun countDownShowsTheTimeLeftUntilTheEnd() {
        // Two days, three hours, four minutes and thirty seconds ahead: (2*24+3)*60+4 = 3064
        // minutes, and the extra half minute keeps 04 showing while the test runs.
        val end = System.currentTimeMillis() + ((2 * 24 + 3) * 60 + 4) * 60_000L + 30_000L
        rule.setContent {
            CountDown(style, Modifier, CountdownFormatter.remember(end, 60_000L).value)
            CountDown(style, Modifier, CountdownFormatter.remember(null, 60_000L).value)
        }
        for (part in listOf("02", "03", "04")) rule.onNodeWithText(part).assertExists()
        // A null end is shown as zeros, while the running countdown's parts are 02, 03 and 04, so
        // three 00 nodes are expected.
        rule.onAllNodesWithText("00").assertCountEquals(3)
    }

    @Test fun filterChipsSelectAndDeselect() {
        val events = mutableListOf<String>()
        val filters = listOf(
            CampaignFilter(CampaignFilter.FilterType.Time, "Playtime", false),
            CampaignFilter(CampaignFilter.FilterType.Task, "Tasks", true),
        )
        val inbox = listOf(InboxFilter(InboxFilter.FilterType.All, "All"), InboxFilter(InboxFilter.FilterType.Unread, "Unread"))
        rule.setContent {
            // Only Time is passed as selected, so tapping Playtime reports a deselect and tapping
            // Tasks a select.
            filterViewContainer(style, filters, listOf(CampaignFilter.FilterType.Time), { events += "select ${it.text}" }, { events += "deselect ${it.text}" })
            inboxFilterViewContainer(style, inbox, InboxFilter.FilterType.All, onFilterChange = { events += "inbox ${it.text}" })
        }
        // All is already the inbox filter, so only Unread reports a change.
        listOf("Playtime", "Tasks", "All", "Unread").forEach { rule.onNodeWithText(it).performClick() }
        assertEquals(listOf("deselect Playtime", "select Tasks", "inbox Unread"), events)
    }

    @Test fun switcherPagesOnTapsAndStopsAtTheFirstPage() {
        rule.setContent {
            // A fixed width makes the percent offsets land clearly on the right or left side.
            Box(Modifier.width(300.dp).testTag("pages")) {
                ComponentSwitcher(Color.Black, 3) { Text("page $it") }
            }
        }
        val pages = rule.onNodeWithTag("pages")
        pages.performTouchInput { click(percentOffset(0.9f, 0.5f)) }
        rule.onNodeWithText("page 1").assertExists()
        // The first tap on the left goes back to page 0; the second stays there instead of
        // wrapping around.
        repeat(2) { pages.performTouchInput { click(percentOffset(0.1f, 0.5f)) } }
        rule.onNodeWithText("page 0").assertExists()
    }
}
