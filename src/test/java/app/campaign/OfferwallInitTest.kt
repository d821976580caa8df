/*
 * Runs TellaLio initialisation against the local offerwall backend from OfferwallBackend and
 * checks what it leaves behind: the session state the offerwall reads, the request bodies and
 * headers the backend received, tracked analytics events, and how failures are reported. Further
 * work is pushed onto sdk.taskQueue, and awaitQueue then waits for everything queued before it.
 * One test never calls init, so the SDK has no campaign config.
 */
package app.campaign

import app.items.NotificationStatus
import app.remote.AnalyticsEvent
import data.entity.TrackProperties
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class OfferwallInitTest {
    /**
     * JUnit runs the rule's before and after around each test: it starts the backend, points the
     * endpoints at it and replaces the SDK singleton with a new one.
     */
    @get:Rule val backend = OfferwallBackend()

    @Test fun initFillsTheSessionTheOfferwallReads() {
        backend.init()
        val session = backend.sdk.getSessionState()
        assertEquals(listOf(101, 202), session.items!!.map { it.id })
        assertEquals(listOf("Bingo Blitz", "Tower Quest"), session.itemsState.value!!.map { it.appName })
        assertTrue(session.settingsState.value!!.onBoardingEnabled)
        assertEquals("#1E88E5", backend.config.theme?.primaryColor)
        // assertSame: the session holds the config's style object itself.
        assertSame(backend.config.style, session.styleState.value)
        assertEquals("Offers", session.localizationState.value!!.resource["apt_nav_offers"])
        // The user's factor 1.5 and the promotion's 2 are kept apart in the session; the reward
        // sync combines them to 3.
        assertEquals(1.5f, session.userState.value!!.rewardMultiplier)
        assertEquals("Double points", session.promotionState.value!!.banner!!.title)
        assertEquals(2f, session.promotionState.value!!.multiplier)
        assertEquals(listOf(NotificationStatus.Default, NotificationStatus.SecondChance), session.inboxState.value!!.inbox!!.map { it.notificationType })
        assertTrue(backend.listener.failures.isEmpty())
        // Every body carried the common fields and passed the backend's signature check; the A/B
        // sets of the campaigns answer go along with the requests after it.
        val user = backend.server.bodies("campaigns").single().getValue("user").jsonObject
        assertEquals("user-1", user.getValue("user_id").jsonPrimitive.content)
        // The field is present as a JSON null, not left out.
        assertEquals(JsonNull, user.getValue("ab_set"))
        assertEquals("b", backend.server.bodies("notifications").single().getValue("user").jsonObject
            .getValue("ab_set").jsonObject.getValue("offer_sort").jsonPrimitive.content)
        // Checks every recorded request, not only the ones above, for the config's token as its
        // Authorization header.
        assertTrue(backend.server.received.all { it.first.getHeader("Authorization") == "token-1" })
    }

    @Test fun readFlagsOfTheInboxAreKept() {
        backend.init()
        // Awaiting the queue between the two tasks makes the refetch run only after the read
        // action for id 1 has completed.
        backend.sdk.taskQueue.dispatch(InboxMarkReadAction(backend.sdk, 1))
        backend.awaitQueue()
        backend.sdk.taskQueue.execute(NotificationsFetcher(backend.sdk))
        backend.awaitQueue()
        // After a fresh fetch, the first notification is still read and the second unread, so the
        // read flag outlives the refetch.
        assertEquals(listOf(true, false), backend.sdk.getSessionState().inboxState.value!!.inbox!!.map { it.hasRead })
    }

    @Test fun claimingASecondChanceIsStoredTrackedAndRepublished() {
        backend.init()
        // Clearing the items first lets the test see that the claim publishes them again.
        backend.sdk.getSessionState().itemsState.value = null
        backend.sdk.taskQueue.dispatch(SecondChanceClaimAction(backend.sdk, 202, 7))
        backend.awaitQueue()
        // Claims are stored per campaign: campaign 202 now lists reward 7.
        val claims = backend.sdk.rewardManager.rewardStore.value.claimStorage.value
        assertEquals(listOf(7), claims.getClaimedRewardIds(202))
        assertEquals(2, backend.sdk.getSessionState().itemsState.value!!.size)
        // The tracking call can land after the queue drains, so the test polls the backend's
        // analytic bodies.
        backend.idleUntil { "SecondChanceClaimed" in backend.trackedEvents() }
    }

    @Test fun emulatorFailsInitAndSendsNoRequest() {
        // An emulator-like build fingerprint makes the device check fail before any request is
        // made.
        ShadowBuild.setFingerprint("generic/sdk_gphone/emu")
        backend.init()
        // The failure event can arrive after the queue drains, so the test waits for it.
        backend.idleUntil { backend.trackedEvents().isNotEmpty() }
        assertTrue(backend.listener.failures.single().startsWith("device state validation failed: isEmulator=true"))
        assertEquals(listOf("InitializeFailed"), backend.trackedEvents())
        assertTrue(backend.server.bodies("campaigns").isEmpty())
        assertNull(backend.sdk.getSessionState().items)
    }

    @Test fun failedCampaignsRequestIsTrackedAndTheQueueGoesOn() {
        // Port 1 on the loopback address normally has no listener, so only the campaigns request
        // fails.
        endpoints = endpoints.copy(campaignEndpoint = "http://127.0.0.1:1/campaigns")
        backend.init()
        backend.idleUntil { "UserRequestFailed" in backend.trackedEvents() }
        assertNull(backend.sdk.getSessionState().items)
        // The notifications request queued after it still ran.
        assertEquals(2, backend.sdk.getSessionState().inboxState.value!!.inbox!!.size)
    }

    @Test fun trackedEventReachesTheBackendWithTheSession() {
        backend.init()
        backend.sdk.eventTracker!!.track(AnalyticsEvent.CampaignClicked, TrackProperties(campaignIds = listOf(101)), "offer-session")
        // The backend records a click time for campaign 101 when the click event reaches it, so
        // the test waits on that map.
        backend.idleUntil { backend.server.clicks.containsKey(101) }
        val event = backend.server.bodies("analytic").single()
        // Event fields are JSON strings, so the quotes are trimmed; the instance id is the
        // session's id, and the session id is the one passed to track.
        assertEquals(backend.sdk.getSessionState().sessionId, event["event_instance_id"].toString().trim('"'))
        assertEquals("offer-session", event["event_session_id"].toString().trim('"'))
        assertTrue(event.containsKey("device") && event.containsKey("r_ts"))
        // The click now shows in the campaigns the backend answers with.
        backend.sdk.taskQueue.execute(CampaignRequester(backend.sdk))
        backend.awaitQueue()
        // Campaign 101 now carries the backend's recorded click time as waitingClickTs.
        assertEquals(backend.server.clicks[101], backend.sdk.getSessionState().items!!.first { it.id == 101 }.waitingClickTs)
    }

    /**
     * Without init both tasks must still complete without sending anything; otherwise awaitQueue
     * would time out behind them.
     */
    @Test fun withoutConfigNothingIsRequested() {
        backend.sdk.taskQueue.execute(CampaignRequester(backend.sdk))
        backend.sdk.taskQueue.execute(NotificationsFetcher(backend.sdk))
        backend.awaitQueue()
        assertFalse(backend.sdk.hasCampaignConfig())
        assertTrue(backend.server.received.isEmpty())
    }
}
