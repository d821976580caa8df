/*
 * Robolectric tests of the reward SDK's retries, skipped actions, member-info fetches in flight
 * and client-error reports, run against the RewardApiServer. setUp resets the SDK singletons,
 * starts the server and hands the SDK's lifecycle an activity. Each test awaits the expected
 * requests, then settle lets any extra request arrive before the counts are checked.
 */
package reward.core

import android.app.Activity
import config.SdkProperties
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import standin.RewardApiServer

/** The rules the reward calls rest on, against the stand-in reward API. */
@RunWith(RobolectricTestRunner::class)
class RewardActionTest {
    private lateinit var server: RewardApiServer
    private val action = RewardAction.getInstance()

    @Before fun setUp() {
        server = RewardTestEnv.start()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // RewardTestEnv.start cleared the lifecycle's current activity and session flag, so each
        // test gives it this activity through onCreate, then onStart.
        RakutenRewardLifecycle.onCreate(activity)
        RakutenRewardLifecycle.onStart(activity)
    }

    @After fun tearDown() = server.stop()

    @Test fun failedActionIsSentThreeTimesInAllThenGivenUp() {
        // Every /action request is answered with 503 and added to received here, because it never
        // reaches server.dispatch, which handles every other path.
        server.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse =
                if (request.path == "/action") MockResponse().setResponseCode(503).also { server.received.add(request) }
                else server.dispatch(request)
        }
        RakutenReward.getInstance().logAction("open_app")
        // Three requests are the first send plus two repeats; settle then leaves time for a fourth
        // before the count is checked again.
        RewardTestEnv.await { server.requests("rewardaction").size == 3 }
        RewardTestEnv.settle()
        assertEquals(3, server.requests("rewardaction").size)
    }

    @Test fun actionWithoutAMissionIsNotSent() {
        RakutenReward.getInstance().logAction("no_such_mission")
        RewardTestEnv.await { server.requests("rewardmissions").size == 1 }
        RewardTestEnv.settle()
        assertEquals(0, server.requests("rewardaction").size)
    }

    @Test fun memberInfoIsFetchedOnceWhileInFlight() {
        // A port that does not parse keeps this first fetch from reaching the server; later
        // fetches still go out once the port is restored.
        SdkProperties.getInstance().set("rewardapiport", "not-a-port")
        action.fetchMemberInfo(false, null, null)
        SdkProperties.getInstance().set("rewardapiport", server.server.port.toString())

        // These two calls overlap, so only one request, with no query string, reaches the server.
        action.fetchMemberInfo(false, null, null)
        action.fetchMemberInfo(true, null, null)
        RewardTestEnv.await { RakutenReward.getInstance().user.isSignin }
        RewardTestEnv.settle()
        assertEquals(listOf(null), server.requests("rewardmemberinfo").map { it.requestUrl!!.query })
        action.fetchMemberInfo(false, null, null)
        RewardTestEnv.await { server.requests("rewardmemberinfo").size == 2 }
    }

    @Test fun clientErrorIsReportedOnlyWhenTheApiEnablesIt() {
        action.showPresentUi("no_such_mission")
        RewardTestEnv.settle()
        assertEquals(1, server.requests("rewardpresentui").size)
        assertEquals(0, server.requests("rewardclienterror").size)

        // Fetching member info brings the SDK online, after which the same unknown-mission call is
        // reported as a client error.
        action.fetchMemberInfo(false, null, null)
        RewardTestEnv.await { RakutenReward.getInstance().status == RakutenReward.Status.ONLINE }
        action.showPresentUi("no_such_mission")
        RewardTestEnv.await { server.requests("rewardclienterror").size == 1 }
        assertTrue(server.requests("rewardclienterror").single().body.readUtf8().contains("\"statusCode\":400"))
    }
}
