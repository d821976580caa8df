/*
 * Starts MainActivity under Robolectric with native graphics, against a local reward API server,
 * and checks the startup wiring. It covers the hooked application and native loader, the splash
 * image, the reward session's first member-info request and events, ad initialisation, touch
 * counting, and the React Native host's modules. It also draws the decor view into a bitmap and
 * writes it to target/main_activity.png. Pausing the activity at the end checks that the reward
 * lifecycle no longer reports it as current.
 */
package net.jalmevex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.test.core.app.ApplicationProvider
import com.facebook.soloader.SoLoader
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.internal.DexBridge
import java.io.File
import jp.co.valvilio.reward.rewardsdk.api.RakutenMissionEvent
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward
import jp.co.valvilio.reward.rewardsdk.api.RakutenRewardAds
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import reward.core.RewardTestEnv
import standin.RewardApiServer

/** The app's start; README's start command runs this class and gets target/main_activity.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private lateinit var server: RewardApiServer

    @Before fun setUp() { server = RewardTestEnv.start() }

    @After fun tearDown() = server.stop()

    @Test fun startsTheAppAndItsRewardSession() {
        val app = ApplicationProvider.getApplicationContext<MainApplication>()
        // App start, before any activity exists, must register this application instance as the
        // hooked one and initialise the native loader.
        assertSame(app, DexBridge.getHookedApplication())
        assertTrue(SoLoader.isInitialized())

        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        // The splash is expected as the last child of the content view: an ImageView whose
        // drawable was created from R.drawable.splash_image.
        val splash = activity.findViewById<ViewGroup>(android.R.id.content)!!.let { it.getChildAt(it.childCount - 1) as ImageView }
        assertEquals(R.drawable.splash_image, shadowOf(splash.drawable).createdFromResId)
        assertSame(activity, RakutenRewardLifecycle.getCurrentActivity())
        // Waiting for the session's first events before reading requests makes sure the
        // member-info call has completed.
        RewardTestEnv.await { RakutenMissionEvent.getInstance().events.isNotEmpty() }
        // There must be exactly one member-info request, with query init=true and the app code
        // sent as a header.
        assertEquals("init=true", server.requests("rewardmemberinfo").single().requestUrl!!.query)
        assertEquals("local-reward-app", server.requests("rewardmemberinfo").single().getHeader("appcode"))
        assertEquals(listOf("double_points_week"), RakutenMissionEvent.getInstance().events)
        assertEquals(RakutenReward.Status.ONLINE, RakutenReward.getInstance().status)
        assertTrue(RakutenRewardAds.isInitialized())

        val touches = DetectTouchUtils.getTouchCount()
        val now = SystemClock.uptimeMillis()
        // One ACTION_DOWN dispatched to the activity must raise the global touch count by exactly
        // one.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        assertEquals(touches + 1, DetectTouchUtils.getTouchCount())

        val view = activity.window.decorView
        // The bitmap is sized to the decor view's laid-out size. GraphicsMode NATIVE makes draw
        // render real pixels into it.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The relative path resolves against the test's working directory. outputStream throws if
        // the target directory does not exist.
        File("target/main_activity.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        controller.pause()
        // After pause, the lifecycle returns null as the current activity.
        assertNull(RakutenRewardLifecycle.getCurrentActivity())
    }

    @Test fun hostBuildsTheAppModules() {
        val host = ApplicationProvider.getApplicationContext<MainApplication>().reactNativeHost
        // Lists are compared, so order matters. The host must return these native modules in
        // exactly this order, with the banner module as its only view manager.
        assertEquals(listOf(OpenSettingsModule::class.java, RakutenRewardBannerModule::class.java,
            RakutenRewardModule::class.java, TenjinModule::class.java), host.nativeModules.map { it.javaClass })
        assertEquals(listOf(RakutenRewardBannerModule::class.java), host.viewManagers.map { it.javaClass })
    }
}
