package ui.offer

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.items.CampaignItem
import app.items.CampaignType
import app.prize.state.AppCompositionLocals
import app.prize.state.EventViewModel
import app.prize.state.PermissionViewModel
import app.remote.AnalyticsEvent
import app.style.AppStyle
import app.ui.screens.Events
import app.ui.screens.Grants
import app.ui.screens.campaign
import app.ui.screens.withHostActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h2000dp")
class OfferAppsViewTest {
    private val rule = createAndroidComposeRule<ComponentActivity>()
    @get:Rule val chain = withHostActivity(rule)
    private val style = AppStyle.SettingsBuilder().build()
    private val calls = mutableListOf<String>()
    private val grants = Grants(consent = false, usage = false)
    private val permissions = PermissionViewModel(grants)
    private val events = Events()

    private fun show(campaigns: List<CampaignItem>) = rule.setContent {
        CompositionLocalProvider(
            AppCompositionLocals.LocalPermissionViewModel provides permissions,
            AppCompositionLocals.LocalTrackingViewModel provides EventViewModel(events),
        ) {
            OfferAppsView(style, campaigns, null, { calls += "select ${it.id}" }, { calls += "click ${it.id}" },
                { calls += "faq" }, { calls += "vpn" }, { calls += "usage" }, { calls += "consent" })
        }
    }

    @Test fun consentAndUsageAccessGateTheCardsAndChipsNarrowThem() {
        show(listOf(campaign(1, CampaignType.Task, "Quiz"), campaign(2, CampaignType.Time, "Farm")))
        rule.waitUntil { events.sent.any { it.first == AnalyticsEvent.CampaignImpression } }
        assertEquals(listOf(1, 2), events.sent.single().second?.campaignIds)
        rule.onNodeWithText("Grant usage access to unlock this offer.").assertExists()
        rule.onAllNodesWithText("Play")[0].performClick()
        rule.onAllNodesWithText("Play")[1].performClick()
        permissions._cameraGranted.value = true
        rule.onAllNodesWithText("Play")[0].performClick()
        rule.onNodeWithText("Details").performClick()
        assertEquals(listOf("consent", "usage", "click 1", "select 1"), calls)
        rule.onNodeWithText("Tasks").performClick()
        rule.onNodeWithText("Quiz").assertDoesNotExist()
    }

    @Test fun noOffersShowTheFaqFallback() {
        show(emptyList())
        rule.onNodeWithText("No offers right now").assertExists()
        rule.onNodeWithText("FAQ").performClick()
        assertEquals(listOf("faq"), calls)
    }

    @Test fun aVpnShowsItsFallbackInsteadOfTheOffers() {
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val vpn = ShadowNetworkCapabilities.newInstance()
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, vpn)
        show(listOf(campaign(1, CampaignType.Task, "Quiz")))
        rule.onNodeWithText("Quiz").assertDoesNotExist()
        rule.onNodeWithText("Try again").performClick()
        assertEquals(listOf("vpn"), calls)
    }
}
