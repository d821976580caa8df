package app.campaign

import android.app.Activity
import android.app.AppOpsManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.Process
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.fentavio.tellalio.ui.AptActivity
import app.items.CampaignBundle
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.OfferwallServer
import tellalio.config.TellaLioConfig
import tellalio.config.TellaLioOfferwallOptions
import tellalio.main.CampaignGroup
import tellalio.main.CampaignListener
import tellalio.main.TellaLio
import java.io.File
import java.util.concurrent.CountDownLatch

/**
 * A test's offerwall: the stand-in backend on this machine, the shared endpoints pointed at it, and
 * a fresh SDK set up as TellaLio.init sets it up.
 */
class OfferwallBackend : ExternalResource() {
    val server = OfferwallServer()
    val context: Context = ApplicationProvider.getApplicationContext()
    internal lateinit var sdk: TellaLioSdk
    val listener = RecordingListener()
    val config = TellaLioConfig.ConfigBuilder().setCountry("US").build("token-1", "ad-1", "user-1")

    override fun before() {
        endpoints = server.start()
        // The SDK object outlives a test in the shared sandbox: each test starts from a new one.
        TellaLioSdk::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        sdk = TellaLioSdk.getInstance(context)
        TellaLio.blockedState.value = false
    }

    override fun after() {
        server.server.shutdown()
        endpoints = EndpointConstants()
    }

    /** TellaLio.init, run to its end. */
    fun init(): OfferwallBackend {
        TellaLio.init(context, config, listener)
        return awaitQueue()
    }

    /** A host activity opens the offerwall (at a level if one is given); the activity it starts is launched. */
    internal fun open(level: Int? = null): ActivityScenario<AptActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val options = TellaLioOfferwallOptions.OfferwallOptionsBuilder().build()
        check(if (level == null) TellaLio.openOfferwall(host, options) else TellaLio.openOfferwallWithLevel(host, level, options))
        return ActivityScenario.launch<AptActivity>(shadowOf(host).nextStartedActivity).also { idleUntil { true } }
    }

    /** The answers the start-up gate stored: onboarding done, consent given. */
    fun answered(onboarding: Boolean, consent: Boolean) {
        context.getSharedPreferences("apt-permissions", 0).edit()
            .putBoolean("apt_onboarding", onboarding).putBoolean("apt_consent_permission", consent).commit()
    }

    /** Usage access for this app, allowed or not, as the system's app ops hold it. */
    fun usage(allowed: Boolean) = shadowOf(context.getSystemService(AppOpsManager::class.java)).setMode(
        AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName,
        if (allowed) AppOpsManager.MODE_ALLOWED else AppOpsManager.MODE_IGNORED)

    /** Waits until everything queued so far has completed, running the main thread meanwhile. */
    fun awaitQueue(): OfferwallBackend {
        val done = CountDownLatch(1)
        sdk.taskQueue.execute { done.countDown(); it() }
        idleUntil { done.count == 0L }
        return this
    }

    fun idleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The backend's answers on this endpoint (its last path segment), changed. */
    fun rewrite(endpoint: String, change: (String) -> String) {
        server.server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = server.dispatch(request).apply {
                if (request.requestUrl!!.pathSegments.last() == endpoint) setBody(change(getBody()!!.readUtf8()))
            }
        }
    }

    /** The activity's window drawn into a bitmap, written to target/<name>.png. */
    fun shot(activity: Activity, name: String): Bitmap {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return bitmap
    }

    /** The events the backend's tracking endpoint received, by name. */
    fun trackedEvents() = server.bodies("analytic").map { it.getValue("event_name").toString().trim('"') }

    /** The payloads of the events the tracking endpoint received under this name. */
    fun payloads(event: String) = server.bodies("analytic").filter { it.getValue("event_name").jsonPrimitive.content == event }.map { it["payload"] }
}

class RecordingListener : CampaignListener {
    val failures = mutableListOf<String>()
    val campaigns = mutableListOf<List<CampaignBundle>>()
    val groups = mutableListOf<List<CampaignGroup>>()
    override fun onInitFailed(errorMessage: String) { failures += errorMessage }
    override fun onCampaigns(campaigns: List<CampaignBundle>) { this.campaigns += campaigns }
    override fun onGroups(groups: List<CampaignGroup>) { this.groups += groups }
}
