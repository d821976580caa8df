/*
 * Checks that PermissionChecker.hasPermission follows the usage-stats app op for this app's uid
 * and package, set through Robolectric's AppOpsManager shadow: ignored gives false, allowed gives
 * true.
 */
package app.permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Process
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PermissionCheckerTest {
    @Test fun usageAccessIsGrantedOnlyWhenTheUserAllowedIt() {
        val context: Context = ApplicationProvider.getApplicationContext()
        val appOps = shadowOf(context.getSystemService(AppOpsManager::class.java))
        // The mode is changed between checks, so one context goes from denied to granted within
        // the test.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_IGNORED)
        assertFalse(PermissionChecker.hasPermission(context))
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName, AppOpsManager.MODE_ALLOWED)
        assertTrue(PermissionChecker.hasPermission(context))
    }
}
