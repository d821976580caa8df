package reward.core

import android.os.Looper
import config.SdkProperties
import jp.co.valvilio.reward.rewardsdk.api.RakutenMissionEvent
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward
import jp.co.valvilio.reward.rewardsdk.api.RakutenRewardAds
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle
import jp.co.valvilio.reward.rewardsdk.api.config.RewardConfiguration
import listener.UpdateListener
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import session.SessionManager
import standin.RewardApiServer

/** Fresh SDK singletons (Robolectric keeps static state between tests) and a started stand-in. */
object RewardTestEnv {
    fun start(): RewardApiServer {
        listOf(RewardAction::class.java, RewardApp::class.java, RakutenReward::class.java, SessionManager::class.java,
            RewardConfiguration::class.java, RakutenMissionEvent::class.java, SdkProperties::class.java).forEach { clear(it) }
        clear(RakutenRewardLifecycle::class.java, "currentActivity")
        clear(RakutenRewardLifecycle::class.java, "sessionStarted", false)
        clear(RakutenRewardAds::class.java, "appKey")
        (UpdateListener::class.java.getDeclaredField("hosts").apply { isAccessible = true }.get(null) as MutableSet<*>).clear()
        return RewardApiServer.start()
    }

    private fun clear(cls: Class<*>, name: String = "instance", value: Any? = null) =
        cls.getDeclaredField(name).apply { isAccessible = true }.set(null, value)

    /** Runs the main looper, where Volley delivers responses, until the condition holds. */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Lets in-flight requests arrive and answers be delivered, for checks that nothing more comes. */
    fun settle() {
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
    }
}
