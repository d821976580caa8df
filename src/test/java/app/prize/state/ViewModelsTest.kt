/*
 * Robolectric tests for the prize, permission and event view models, reading their state flows
 * after the session or a listener changes. Sessions come either from the OfferwallBackend rule,
 * filled by backend.init(), or from a CampaignSessionState built by hand. Jobs are started as the
 * block of viewModelScope.launch, and idle() drains the main looper so that collectors and jobs
 * have run before any assert.
 */
package app.prize.state

import android.os.Looper
import androidx.lifecycle.viewModelScope
import app.campaign.OfferwallBackend
import app.items.LevelState
import app.items.OptionItems
import app.remote.AnalyticsEvent
import app.storage.CampaignSessionState
import campaign.OpenCampaignAction
import data.entity.AppAllowedCampaigns
import data.entity.AppSettings
import data.entity.TrackProperties
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import tellalio.config.OfferwallType
import tellalio.config.TellaLioOfferwallOptions
import java.util.Collections

@RunWith(RobolectricTestRunner::class)
class ViewModelsTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own backend, SDK and
     * session state.
     */
    @get:Rule val backend = OfferwallBackend()

    /**
     * Drains the paused Robolectric main looper, where viewModelScope runs, so collectors have
     * delivered before the flows are read.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun theSessionThatInitFillsReachesTheFlows() {
        val session = backend.sdk.getSessionState()
        val vm = PrizeViewModel(session, NoOpUpdateListener())
        idle()
        assertNull(vm.itemsFlow.value)
        // init fills the very session the view model already holds, so the values below reach it
        // through its collectors, not through its constructor.
        backend.init()
        assertEquals(listOf(101, 202), vm.itemsFlow.value!!.map { it.id })
        assertSame(backend.config.style, vm.styleFlow.value)
        assertEquals("Offers", vm.localizationFlow.value!!.resource["apt_nav_offers"])
        assertEquals(1.5f, vm.userFlow.value!!.rewardMultiplier)
        assertEquals(2f, vm.promotionFlow.value!!.multiplier)
        assertEquals(2, vm.inboxFlow.value!!.inbox!!.size)
        assertEquals(OptionItems(OfferwallType.ALL, true, true), vm.optionsFlow.value)
    }

    @Test fun theOfferwallTypeComesFromTheAllowedCampaignsThenTheStoredOptions() {
        val session = CampaignSessionState()
        session.offerwallOptionsState.value =
            TellaLioOfferwallOptions.OfferwallOptionsBuilder().setType(OfferwallType.ONLY_TIME).build()
        val vm = PrizeViewModel(session, NoOpUpdateListener())
        fun optionsFor(settings: AppSettings?): OptionItems {
            session.settingsState.value = settings
            idle()
            return vm.optionsFlow.value
        }
        // Disallowing play campaigns forces ONLY_TASK over the stored ONLY_TIME, and
        // consentEnabled = false turns the consent flag off while onboarding stays on.
        assertEquals(OptionItems(OfferwallType.ONLY_TASK, true, false),
            optionsFor(AppSettings(AppAllowedCampaigns(play = false), consentEnabled = false)))
        assertEquals(OfferwallType.ONLY_TIME, optionsFor(AppSettings()).offerwallType)
        // Without settings: the stored type, and neither onboarding nor consent.
        assertEquals(OptionItems(OfferwallType.ONLY_TIME, false, false), optionsFor(null))
    }

    @Test fun aLevelSelectsItsCampaignOnceTheCampaignsArriveAndClearingForgetsIt() {
        val session = backend.sdk.getSessionState()
        // The level is set before the view model exists and before any campaign is loaded; 202 is
        // the second campaign that init provides.
        session.levelState.value = LevelState(202)
        val vm = PrizeViewModel(session, NoOpUpdateListener())
        idle()
        assertNull(vm.selectedItemFlow.value)
        backend.init()
        assertEquals(202, vm.selectedItemFlow.value!!.id)
        // Selecting consumes the level: it is set back to null so it is not applied a second time.
        assertNull(session.levelState.value)
        vm.viewModelScope.launch(block = ClearSelectionJob(vm))
        idle()
        assertNull(vm.selectedItemFlow.value)
        // A level with no campaign is used up and selects nothing.
        session.levelState.value = LevelState(999)
        idle()
        assertNull(vm.selectedItemFlow.value)
        assertNull(session.levelState.value)
    }

    @Test fun consentAndOnboardingAreStoredAndRefreshReadsOnlyThePermissions() {
        // Stands in for stored preferences, so the test can change values behind the view model's
        // back.
        val stored = mutableMapOf("consent" to false, "onboarding" to false, "access" to false, "notifications" to true)
        val vm = PermissionViewModel(object : PermissionListener {
            override fun isConsentGiven() = stored.getValue("consent")
            override fun setConsentGiven(value: Boolean) { stored["consent"] = value }
            override fun isOnboardingDone() = stored.getValue("onboarding")
            override fun setOnboardingDone(value: Boolean) { stored["onboarding"] = value }
            override fun isUsageAccessGranted() = stored.getValue("access")
            override fun isNotificationPermissionGranted() = stored.getValue("notifications")
        })
        assertTrue(vm.notificationsGrantedFlow.value)
        vm.viewModelScope.launch(block = SetConsentJob(vm, true))
        vm.viewModelScope.launch(block = SetOnboardingDoneJob(vm, true))
        idle()
        assertTrue(stored.getValue("consent") && stored.getValue("onboarding"))
        assertTrue(vm.consentGivenFlow.value && vm.onboardingDoneFlow.value)
        stored.putAll(mapOf("consent" to false, "access" to true, "notifications" to false))
        // The refresh rereads only usage access and notifications, so the consent flow keeps the
        // true set by SetConsentJob although storage now says false.
        vm.viewModelScope.launch(block = RefreshPermissionsJob(vm))
        idle()
        assertTrue(vm.usageAccessGrantedFlow.value)
        assertFalse(vm.notificationsGrantedFlow.value)
        assertTrue(vm.consentGivenFlow.value)
    }

    @Test fun impressionsAreSentOncePerCampaignWithTheSessionId() {
        // Synchronized so that appends from another thread and the test's polling of its size do
        // not race.
        val sent = Collections.synchronizedList(mutableListOf<Triple<AnalyticsEvent, TrackProperties?, String>>())
        val vm = EventViewModel(object : EventListener {
            override fun reportSessionEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String) {
                sent += Triple(type, properties, sessionId)
            }
        })
        backend.init()
        val items = backend.sdk.getSessionState().itemsState.value!!
        vm.viewModelScope.launch(block = MarkImpressionsJob(items.take(1), vm))
        backend.idleUntil { sent.size == 1 }
        // Over both campaigns only 202 is new, so exactly one more report follows.
        vm.viewModelScope.launch(block = MarkImpressionsJob(items, vm))
        backend.idleUntil { sent.size == 2 }
        // Nothing is new on the third pass; the idle and the short sleep give a report that should
        // not come time to arrive before the list is checked.
        vm.viewModelScope.launch(block = MarkImpressionsJob(items, vm))
        idle()
        Thread.sleep(100)
        assertEquals(listOf(listOf(101), listOf(202)), sent.map { it.second!!.campaignIds })
        assertTrue(sent.all { it.first == AnalyticsEvent.CampaignImpression && it.third == vm.sessionId })
    }

    @Test fun openingACampaignRegistersItsClickWithTheBackend() {
        backend.init()
        val item = backend.sdk.getSessionState().itemsState.value!!.first()
        // The action goes through the SDK task queue; awaitQueue drains it, then the test waits
        // until the fake server holds a click for the item.
        backend.sdk.taskQueue.dispatch(OpenCampaignAction(backend.sdk, item))
        backend.awaitQueue().idleUntil { backend.server.clicks.containsKey(item.id) }
        assertEquals(listOf("CampaignClicked"), backend.trackedEvents())
    }
}
