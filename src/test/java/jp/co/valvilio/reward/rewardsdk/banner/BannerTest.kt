/*
 * Drives the banner views inside a real Robolectric activity, with a local reward API server
 * started before and stopped after each test. A helper creates a banner through BannerFactory,
 * shows it and advances the main looper, after which tests read child views by id. The tests cover
 * the view class each BannerType yields, the URL the banner WebView loads, click routing to a
 * BannerListener, how the WebViewClient routes links, and the fallback shown on a missing URL or a
 * load error. A final test runs end to end: a logged action makes MainActivity show a banner.
 */
package jp.co.valvilio.reward.rewardsdk.banner

import android.app.Activity
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import config.SdkProperties
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.time.Duration
import jp.co.valvilio.reward.rewardsdk.api.RakutenReward
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardBrowserActivity
import jp.co.valvilio.reward.rewardsdk.api.activity.RakutenRewardLifecycle
import jp.co.valvilio.reward.rewardsdk.api.data.MissionAchievementData
import model.BannerType
import net.jalmevex.MainActivity
import net.jalmevex.R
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
import reward.core.RewardTestEnv
import standin.RewardApiServer

/** Mission banners on a real activity, against the stand-in reward API. */
@RunWith(RobolectricTestRunner::class)
class BannerTest {
    private lateinit var server: RewardApiServer
    private lateinit var activity: Activity
    /**
     * The listener compares this object by identity, which proves the banner hands back the same
     * mission it was built with.
     */
    private val mission = MissionAchievementData()
    private val taps = mutableListOf<String>()
    private val listener = object : BannerListener {
        override fun onMissionAction(mission: MissionAchievementData) { taps.add("mission ${mission === this@BannerTest.mission}") }
        override fun onDismiss() { taps.add("dismiss") }
    }

    @Before fun setUp() {
        server = RewardTestEnv.start()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The SDK's lifecycle hooks are called by hand for this activity before any banner is
        // built on it.
        RakutenRewardLifecycle.onCreate(activity)
        RakutenRewardLifecycle.onStart(activity)
    }

    @After fun tearDown() = server.stop()

    /** Shows the banner and lets its slide-in end, when it loads. */
    private fun show(type: BannerType): BannerView {
        val banner = BannerFactory.create(activity, type, mission, listener) as BannerView
        banner.show()
        // idleFor moves the main looper's clock forward 1100 ms and runs the delayed posts and
        // animation frames that fall due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return banner
    }

    /**
     * The !! turns a missing id into a NullPointerException at the lookup, so a wrong layout fails
     * right there.
     */
    private fun <T : View> BannerView.view(id: Int): T = findViewById<T>(id)!!

    @Test fun factoryBuildsEachTypeAndShowsAndClosesIt() {
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        // Each type must produce its own view class and be added directly to the activity's
        // content view. close must then detach it.
        for ((type, cls) in listOf(BannerType.MODAL to ModalView::class.java, BannerType.BANNER to StandardBannerView::class.java,
                BannerType.BANNER50 to Banner50View::class.java, BannerType.BANNER250 to Banner250View::class.java)) {
            val banner = show(type)
            assertEquals(cls, banner.javaClass)
            assertSame(content, banner.parent)
            banner.close()
            assertNull(banner.parent)
        }
    }

    @Test fun bannerLoadsItsPageWithTheMembersQuery() {
        val banner = show(BannerType.BANNER50)
        val url = Uri.parse(shadowOf(banner.view<WebView>(R.id.banner_webview_50)).lastLoadedUrl)
        // Clearing the query leaves only the page address: the server's port plus the path for
        // this banner type.
        assertEquals("http://127.0.0.1:${server.server.port}/banner50", url.buildUpon().clearQuery().build().toString())
        assertEquals("bG9jYWwtcmV3YXJkLWFwcA==", url.getQueryParameter("appcode"))
        assertEquals("1.0.0", url.getQueryParameter("sdkversion"))
        assertEquals("false", url.getQueryParameter("signin"))
        assertEquals("PMCApp", url.getQueryParameter("appname"))
        // adid is only checked to be non-empty. The other parameters must match exactly.
        assertTrue(url.getQueryParameter("adid")!!.isNotEmpty())
        assertEquals(View.GONE, banner.view<View>(R.id.title_banner_50).visibility)
    }

    @Test fun headerTapIsTheMissionAndCloseTapDismisses() {
        val banner = show(BannerType.BANNER250)
        // A header tap reports the mission and the close button reports a dismiss, in that order.
        banner.view<View>(R.id.mission_header_250).performClick()
        banner.view<View>(R.id.fallbackImageCloseButton).performClick()
        assertEquals(listOf("mission true", "dismiss"), taps)
    }

    @Test fun linksOutsideTheAllowedHostsOpenTheBrowserActivity() {
        val webView = show(BannerType.BANNER50).view<WebView>(R.id.banner_webview_50)
        val client = shadowOf(webView).webViewClient
        // Links on the allowed hosts, the rewardsdk scheme and javascript: URLs stay in the
        // WebView (false is returned), and none of them starts an activity.
        assertFalse(client.shouldOverrideUrlLoading(webView, "https://sub.portal.company.example/missions"))
        assertFalse(client.shouldOverrideUrlLoading(webView, "rewardsdk://close"))
        assertFalse(client.shouldOverrideUrlLoading(webView, "javascript:void(0)"))
        assertNull(shadowOf(activity).nextStartedActivity)
        // Any other https link is taken over. The client returns true and starts the browser
        // activity with the URL in the weburl extra.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://shop.example.org/item"))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(RakutenRewardBrowserActivity::class.java.name, intent.component!!.className)
        assertEquals("https://shop.example.org/item", intent.getStringExtra("weburl"))
    }

    private fun assertFallbackShown(banner: BannerView) {
        assertEquals(View.VISIBLE, banner.view<View>(R.id.title_banner_250).visibility)
        assertEquals(View.VISIBLE, banner.view<View>(R.id.close_button_banner_250).visibility)
        assertEquals(View.GONE, banner.view<View>(R.id.webview_loading_banner_250).visibility)
        assertEquals(View.VISIBLE, banner.view<View>(R.id.fallbackImageCloseButton).visibility)
    }

    @Test fun fallbackShowsWithoutABannerUrl() {
        // An empty rewardbanner250 property leaves the banner with no URL. MODAL is built on the
        // 250 layout, as the view ids read below show.
        SdkProperties.getInstance().set("rewardbanner250", "")
        val banner = show(BannerType.MODAL)
        // No URL is ever loaded, so lastLoadedUrl stays null and the fallback views show at once.
        assertNull(shadowOf(banner.view<WebView>(R.id.banner_webview_250)).lastLoadedUrl)
        assertFallbackShown(banner)
    }

    @Test fun loadErrorHidesThePageAndShowsTheFallback() {
        val banner = show(BannerType.BANNER250)
        val webView = banner.view<WebView>(R.id.banner_webview_250)
        // An image that fails to load leaves the page to finish, without the fallback.
        val image = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://img.example.org/a.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // A failed subresource, reported through the three-argument callback, leaves the fallback
        // close button INVISIBLE.
        shadowOf(webView).webViewClient.onReceivedError(webView, image, null)
        assertEquals(View.INVISIBLE, banner.view<View>(R.id.fallbackImageCloseButton).visibility)
        // The four-argument callback with code -2 for the loaded URL is treated as a page failure.
        // The WebView becomes GONE and the fallback shows.
        shadowOf(webView).webViewClient.onReceivedError(webView, -2, "host lookup", shadowOf(webView).lastLoadedUrl)
        assertEquals(View.GONE, webView.visibility)
        assertFallbackShown(banner)
    }

    @Test fun achievementShowsItsBannerWhoseHeaderClaimsIt() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The reward session starts in the background, so the test waits until its status is
        // ONLINE before logging an action.
        RewardTestEnv.await { RakutenReward.getInstance().status == RakutenReward.Status.ONLINE }
        // The logged action is expected to lead to a Banner50View being added to the main
        // activity's content view.
        RakutenReward.getInstance().logAction("open_app")
        val content = main.findViewById<ViewGroup>(android.R.id.content)!!
        RewardTestEnv.await { (0 until content.childCount).any { content.getChildAt(it) is Banner50View } }
        // single fails if no such banner, or more than one, was added.
        val banner = (0 until content.childCount).map { content.getChildAt(it) }.filterIsInstance<Banner50View>().single()
        banner.view<View>(R.id.mission_header_50).performClick()
        // A header tap both closes the banner and opens the claim page in the browser activity.
        assertNull(banner.parent)
        val claim = Uri.parse(shadowOf(main).nextStartedActivity.getStringExtra("weburl"))
        // The claim path is "claim", then the action name, then today's date as yyyy-MM-dd.
        // Locale.US keeps the digits ASCII.
        assertEquals(listOf("claim", "open_app", SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())), claim.pathSegments)
    }
}
