/*
 * Robolectric tests that call the app's native modules as the JS side would. Each module comes
 * from the MainApplication's ReactNativeHost. Its effects are read from requests the
 * RewardApiServer records, from activities and dialogs caught by Robolectric shadows, and from
 * events the host's context keeps as emitted to JS. setUp resets the reward SDK's static state and
 * starts a new server, and tearDown stops it.
 */
package net.jalmevex

import android.app.AlertDialog
import android.content.Intent
import android.provider.Settings
import androidx.test.core.app.ApplicationProvider
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.ThemedReactContext
import com.tenjin.android.TenjinSDK
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward
import jp.co.valvilio.reward.rewardsdk.api.RakutenRewardAds
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardBrowserActivity
import jp.co.valvilio.reward.rewardsdk.ui.ads.api.v2.RAdSize
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import reward.core.RewardTestEnv
import standin.RewardApiServer

/** The app's native modules, called as the JS host calls them. */
@RunWith(RobolectricTestRunner::class)
class NativeModulesTest {
    private lateinit var server: RewardApiServer
    /**
     * The host builds its modules and view managers once, on first access, so repeated reads
     * return the same instances.
     */
    private val host get() = ApplicationProvider.getApplicationContext<MainApplication>().reactNativeHost

    /**
     * single() throws when no module, or more than one module, of type T is registered.
     */
    private inline fun <reified T> module(): T = host.nativeModules.filterIsInstance<T>().single()

    /**
     * Each event becomes "name type:message"; a missing key prints as null, and an empty message
     * leaves nothing after the colon.
     */
    private fun emitted() = host.reactContext.emittedEvents.map {
        "${it[0]} ${(it[1] as WritableMap).getString("type")}:${(it[1] as WritableMap).getString("message")}"
    }

    private fun portalUrl() = "http://127.0.0.1:${server.server.port}/portal"

    @Before fun setUp() { server = RewardTestEnv.start() }

    @After fun tearDown() = server.stop()

    @Test fun rewardModuleReportsTheMemberAndLogsActions() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val rewards = module<RakutenRewardModule>()
        // The status comes back as an ordinal, hence the comparison with ONLINE.ordinal.
        RewardTestEnv.await { rewards.getSDKStatus() == RakutenReward.Status.ONLINE.ordinal }
        assertFalse(rewards.isOptedOut())
        assertEquals("1.0.0", rewards.getSDKVersion())
        assertTrue(rewards.getUserLoginStatus())
        assertEquals("1200" to "0", rewards.getUserInformation().let { it.getString("getPoint") to it.getString("getUnclaimed") })

        rewards.onLogWithActCode("open_app")
        // The action is handled asynchronously, and unclaimed goes from "0" to "1" only once it
        // completes.
        RewardTestEnv.await { rewards.getUserInformation().getString("getUnclaimed") == "1" }
        // readUtf8 drains the recorded body buffer, so each request's body can be read only once.
        assertTrue(server.requests("rewardaction").single().body.readUtf8().contains("\"actionCode\":\"open_app\""))
        RewardTestEnv.await { server.requests("rewardpresentui").size == 1 }

        rewards.openPortalRakuten()
        val portal = shadowOf(activity).nextStartedActivity
        assertEquals(RakutenRewardBrowserActivity::class.java.name, portal.component!!.className)
        assertEquals(portalUrl(), portal.getStringExtra("weburl"))

        var message: Any? = null
        // The callback runs before onLogoutRakuten returns, so message is already set when it is
        // checked.
        rewards.onLogoutRakuten(Callback { message = it[0] })
        assertEquals("Not support Android for now", message)
        RakutenRewardModule.onSentEvent("custom", "sent")
        // Only this event is listed, so none of the earlier calls emitted anything to JS.
        assertEquals(listOf("ADSEvent custom:sent"), emitted())
    }

    @Test fun claimAsksASignedOutMemberToSignInOnceThenOpensThePortal() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().start().get()
        val rewards = module<RakutenRewardModule>()
        rewards.onClaimMission()
        val prompt = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(prompt.isShowing)
        assertEquals("Sign in to claim your reward.", shadowOf(prompt).message)
        // peek leaves any started intent queued, whereas nextStartedActivity would remove it.
        assertNull(shadowOf(activity).peekNextStartedActivity())

        rewards.onClaimMission()
        // The second claim shows no new dialog; it opens the portal asynchronously, hence the
        // await.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog())
        RewardTestEnv.await { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(portalUrl(), shadowOf(activity).nextStartedActivity.getStringExtra("weburl"))
    }

    @Test fun bannerViewManagerLoadsAdsAndReportsThem() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        val manager = host.viewManagers.single() as RakutenRewardBannerModule
        RakutenRewardAds.initialize(null)
        val view = manager.createViewInstance(ThemedReactContext(host.reactContext, activity))
        assertEquals(RAdSize.BANNER, view.size)
        // The key is set only after the view exists, so that view was made without one.
        RakutenRewardAds.initialize("local-reward-app")
        // A module built later, as when JS reloads, leaves the view on screen to be loaded.
        RakutenRewardBannerModule(host.reactContext)
        module<RakutenRewardBannerModule>().loadBannerADS()
        assertEquals(listOf("ADSEvent failed:1", "ADSEvent success:"), emitted())
    }

    @Test fun tenjinModuleStartsTenjinWithTheAppKey() {
        val tenjin = module<TenjinModule>()
        tenjin.initTenjin()
        tenjin.connectTenjin()
        tenjin.tenjinEventWithName("signup")
        tenjin.tenjinEventWithNameAndValue("purchase", "5")
        // TenjinSDK keeps one instance per key, so this finds the module's instance only if the
        // module used this key; another key would give an empty new one.
        val sdk = TenjinSDK.getInstance(host.reactContext, "LOCALTENJINKEY")
        assertEquals(TenjinSDK.AppStoreType.googleplay, sdk.appStore)
        assertTrue(sdk.isConnected)
        assertEquals(listOf("signup", "purchase=5"), sdk.events)
    }

    @Test fun openSettingsModuleOpensThisAppsSettingsPage() {
        module<OpenSettingsModule>().openSettings()
        // The intent was started from the application context, so it is read from the
        // application's shadow.
        val intent: Intent = shadowOf(ApplicationProvider.getApplicationContext<MainApplication>()).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.action)
        assertEquals("package:net.jalmevex", intent.dataString)
    }
}
