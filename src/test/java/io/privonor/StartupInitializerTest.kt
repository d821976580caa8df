/*
 * Tests the SDK's startup path, both through the AndroidX Startup provider and through direct
 * StartupInitializer calls, with user data stored in the SDK's shared preferences. Two top-level
 * helpers reset shared state by reflection: PlaytimeInitializer's static flags and the SDK hash in
 * the manifest meta-data. Background work is awaited by running an empty task on
 * BackgroundExecutor, waiting for it, then idling the main looper before asserting.
 */
package io.privonor

import android.content.Context
import android.os.Looper.getMainLooper
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import error.report.BackgroundExecutor
import error.report.PlaytimeInitializer
import io.privonor.sdk.internal.StartupInitializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Clears PlaytimeInitializer's flags, which outlive a test in the shared sandbox. */
internal fun resetPlaytimeInitializer() {
    // The names must match the private fields exactly, or getDeclaredField throws
    // NoSuchFieldException. Passing null as the receiver works only because the fields are static.
    for (name in listOf("initialised", "finished", "initialising")) {
        PlaytimeInitializer::class.java.getDeclaredField(name).apply { isAccessible = true }.setBoolean(null, false)
    }
}

/** Drops the app's SDK hash from the manifest's meta-data for this test. */
internal fun removeSdkHash(context: Context) {
    // The shadow package manager serves this mutable package info, so removing the key changes
    // what later meta-data reads in the same test see.
    shadowOf(context.packageManager).getInternalMutablePackageInfo(context.packageName)
        .applicationInfo!!.metaData.remove("io.privonor.sdk.Playtime.SDK_HASH")
}

@RunWith(RobolectricTestRunner::class)
class StartupInitializerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val store = context.getSharedPreferences("io.privonor.sdk", Context.MODE_PRIVATE)

    @Before fun reset() = resetPlaytimeInitializer()

    private fun awaitBackground() {
        // get blocks until the empty task has run on the executor.
        BackgroundExecutor.execute {}.get()
        shadowOf(getMainLooper()).idle()
    }

    @Test fun manifestStartInitialisesForStoredUser() {
        // The user id stored under "g" must still be there, unchanged, after initialisation.
        store.edit().putString("g", "user-1").putString("bb", "female").putString("bc", "1990-05-01").commit()
        // a fresh AppInitializer, so that components started by an earlier test start again
        AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        // Setting up InitializationProvider runs the initializers the manifest lists. The
        // assertions require that the SDK is started through them.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        awaitBackground()
        assertTrue(PlaytimeInitializer.isInitialised())
        assertTrue(PlaytimeInitializer.isFinished())
        assertEquals("user-1", store.getString("g", null))
    }

    @Test fun withoutHashOnlyWarns() {
        removeSdkHash(context)
        // Without the hash, neither create nor initializeSdk starts the SDK. A warning under tag
        // Playtime is the only effect, and no user id is written.
        StartupInitializer().create(context)
        StartupInitializer.initializeSdk(StartupInitializer(), context)
        awaitBackground()
        assertFalse(PlaytimeInitializer.isInitialised())
        assertFalse(store.contains("g"))
        assertTrue(ShadowLog.getLogsForTag("Playtime").any { it.msg.startsWith("Please provide the sdk_hash") })
    }

    @Test fun secondStartWhileOneRunsIsRefused() {
        PlaytimeInitializer.startInitialising()
        // With a start already running, initializeSdk logs "Already initializing." and returns. It
        // writes no user id and leaves the running flag set.
        StartupInitializer.initializeSdk(StartupInitializer(), context)
        assertFalse(store.contains("g"))
        assertTrue(PlaytimeInitializer.isInitialising())
        assertTrue(ShadowLog.getLogsForTag("Playtime").any { it.msg == "Already initializing." })
    }
}
