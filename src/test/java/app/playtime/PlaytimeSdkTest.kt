/*
 * Drives the PlaytimeSdk facade before and after initialisation and records each listener callback
 * in seen, so the final list shows which callbacks fired and in what order.
 * resetPlaytimeInitializer runs before each test to clear initialisation state left by an earlier
 * one. The main looper is idled after each batch of calls so posted callbacks run before the
 * check.
 */
package app.playtime

import android.app.Activity
import android.content.Context
import android.os.Looper.getMainLooper
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import io.privonor.removeSdkHash
import io.privonor.resetPlaytimeInitializer
import io.privonor.sdk.PlaytimeInitialisationListener
import io.privonor.sdk.PlaytimeNotInitializedException
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeParams
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PlaytimeSdkTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Every listener appends a short label here, and the assertions compare the whole list.
     */
    private val seen = mutableListOf<String>()

    private val init = object : PlaytimeInitialisationListener {
        override fun onInitialisationFinished() { seen += "initialised" }
        override fun onInitialisationError(exception: Exception) { seen += "init error: ${exception.message}" }
    }
    private val apps = object : PlaytimeListener {
        override fun onSuccess(partnerApps: PartnerAppList) { seen += "apps ${partnerApps.partnerApps.size}" }
        override fun onFailure(error: ErrorInfo) { seen += "apps failed: ${error.error?.message}" }
    }
    private val rewards = object : RewardsListener {
        override fun onSuccess(balance: CoinBalance) { seen += "coins ${balance.CoinsSum}" }
        override fun onFailure(result: FailureResult) { seen += "coins failed" }
    }
    private val user = object : UserInfo {
        override fun onSuccess(userId: String) { seen += "user $userId" }
        override fun onError(result: ErrorResult) { seen += "user failed" }
    }
    /**
     * Only opened and closed are recorded; the other lifecycle calls are ignored.
     */
    private val callback = object : PlaytimeSdk.PlaytimeCallback {
        override fun onOpened() { seen += "opened" }
        override fun onResumed() {}
        override fun onPaused() {}
        override fun onClosed() { seen += "closed" }
        override fun onStarted() {}
        override fun onError(exception: Exception) {}
        override fun onCompleted() {}
    }

    @Before fun reset() = resetPlaytimeInitializer()

    @Test fun callsReachTheirListenersOnceInitialised() {
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // Before initialisation showPlaytime throws, while loadPlaytimeData reports through
        // onFailure instead, which is the first entry in seen.
        assertThrows(PlaytimeNotInitializedException::class.java) { PlaytimeSdk.showPlaytime(activity) }
        PlaytimeSdk.loadPlaytimeData(context, null, apps)
        // A callback set before initialize is kept: opened and closed still arrive after
        // showPlaytime.
        PlaytimeSdk.setCallback(context, callback)
        PlaytimeSdk.initialize(context, init)
        shadowOf(getMainLooper()).idle()
        PlaytimeSdk.showPlaytime(activity)
        PlaytimeSdk.loadPlaytimeData(context, null, apps)
        // Each of the three listing calls reports an empty partner list, so seen gets apps 0 three
        // times.
        PlaytimeSdk.showPlaytimeOffers(null, null, null, apps)
        PlaytimeSdk.showPlaytimeView(activity, FrameLayout(activity), PlaytimeOptions(), apps)
        PlaytimeSdk.fetchRewards(context, null, rewards)
        // The user id passed in PlaytimeParams comes back through UserInfo.onSuccess.
        PlaytimeSdk.initializeWithListener(context, PlaytimeParams("user-7"), user)
        shadowOf(getMainLooper()).idle()
        assertEquals(
            listOf("apps failed: Playtime SDK is not initialized", "initialised", "opened", "closed",
                "apps 0", "apps 0", "apps 0", "coins 0", "user user-7"),
            seen
        )
    }

    @Test fun initialisingWithoutHashReportsError() {
        // With the hash removed, prepare reports sdk hash is empty to the init listener.
        removeSdkHash(context)
        PlaytimeSdk.prepare(context, init)
        PlaytimeSdk.fetchRewards(context, null, rewards)
        shadowOf(getMainLooper()).idle()
        // coins failed comes before init error, so the rewards request fails without waiting for
        // initialisation to end.
        assertEquals(listOf("coins failed", "init error: sdk hash is empty"), seen)
    }
}
