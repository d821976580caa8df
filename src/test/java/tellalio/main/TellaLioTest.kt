package tellalio.main

import android.app.Activity
import android.app.AppOpsManager
import android.os.Looper
import android.os.Process
import android.provider.Settings
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import app.campaign.OfferwallBackend
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TellaLioTest {
    @get:Rule val backend = OfferwallBackend()

    @Test fun resumingAfterAPauseRequestsTheCampaignsAgain() {
        // The app starts: the manifest's startup provider runs (with a fresh AppInitializer, since
        // an earlier test's stays in the shared sandbox), so the process lifecycle follows activities.
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val host = Robolectric.buildActivity(Activity::class.java).setup()
        backend.init()
        assertEquals(1, backend.server.bodies("campaigns").size)
        // The app goes to the background and comes back.
        host.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.start().resume()
        backend.awaitQueue()
        // Each init's observer requests once (earlier tests' observers stay in the process lifecycle).
        assertTrue(backend.server.bodies("campaigns").size > 1)
    }

    @Test fun requestingUsageAccessOpensItsSettingsUntilGranted() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        val appOps = shadowOf(host.getSystemService(AppOpsManager::class.java))
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), host.packageName, AppOpsManager.MODE_IGNORED)
        assertFalse(TellaLio.requestUsagePermission(host))
        val started = shadowOf(host).nextStartedActivity
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, started.action)
        assertEquals("package:${host.packageName}", started.dataString)
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), host.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(TellaLio.requestUsagePermission(host))
        assertNull(shadowOf(host).nextStartedActivity)
    }
}
