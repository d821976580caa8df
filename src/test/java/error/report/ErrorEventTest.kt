/*
 * Checks error reporting under Robolectric. An ErrorEvent built from a fixed DataProvider is
 * turned into JSON, and its fields, exception chain and stack frames are asserted. The cause-chain
 * walk is tested against a cycle. A Logger with stacked field prefixes is checked for its log text
 * and for which throwables reach its reporting callback. PlaytimeInitializer is checked for
 * refusing a second start and for passing a failure to its listener only once the main looper
 * runs.
 */
package error.report

import android.os.Looper.getMainLooper
import io.privonor.resetPlaytimeInitializer
import io.privonor.sdk.PlaytimeInitialisationListener
import java.io.IOException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ErrorEventTest {
    /**
     * Every getter returns a constant, so each expected JSON value traces back to one getter. The
     * tests only assert values from the non-null getters (logger, build id, user id, app
     * identifier, screen width).
     */
    private val provider = object : DataProvider {
        override fun getLogger() = "sdk"
        override fun getBuildId() = "42"
        override fun getUserId() = "user-1"
        override fun getUsername() = null
        override fun getAppIdentifier() = "net.jalmevex"
        override fun getAppVersion() = "1.0"
        override fun getModelId() = null
        override fun getBatteryLevel() = 0.5
        override fun getScreenResolution() = "1080x1920"
        override fun getScreenHeightPixels() = 1920
        override fun getScreenWidthPixels() = 1080
        override fun isCharging() = null
        override fun isSimulator() = true
        override fun getMemorySize() = null
        override fun getFreeMemory() = null
        override fun getUsableMemory() = null
        override fun getStorageSize() = null
        override fun getFreeStorage() = null
        override fun getExternalStorageSize() = null
        override fun getExternalFreeStorage() = null
        override fun getBootTime() = null
        override fun getTimezone() = "UTC"
        override fun getLanguage() = "en"
        override fun getProcessorCount() = 8
        override fun getDeviceType() = null
        override fun isRooted() = false
    }

    @Test fun eventJsonCarriesChainedException() {
        // Giving the outer exception a cause makes a two-link chain. The JSON lists the outer
        // exception at index 0 and the cause at index 1.
        val error = IllegalStateException("outer", IOException("inner"))
        val json = ErrorEvent(provider, LogLevel.ERROR, MessageInfo("failed"), error, "java").toJson()

        // The generated id is random, so only its length of 32 characters is fixed and checked.
        assertEquals(32, json.getString("event_id").length)
        assertEquals("error", json.getString("level"))
        assertEquals("sdk", json.getString("logger"))
        // The platform string passed as the constructor's last argument lands in tags, next to the
        // provider's build id.
        assertEquals("java", json.getJSONObject("tags").getString("platform"))
        assertEquals("42", json.getJSONObject("tags").getString("app.build_id"))
        assertEquals("failed", json.getJSONObject("message").getString("formatted"))
        assertEquals("user-1", json.getJSONObject("user").getString("id"))
        val contexts = json.getJSONObject("contexts")
        assertEquals("net.jalmevex", contexts.getJSONObject("app").getString("app_identifier"))
        assertEquals(1080, contexts.getJSONObject("device").getInt("screen_width_pixels"))
        assertEquals("Android", contexts.getJSONObject("os").getString("name"))

        val values = json.getJSONObject("exception").getJSONArray("values")
        assertEquals(2, values.length())
        assertException(values.getJSONObject(0), "java.lang", "IllegalStateException", "outer")
        assertException(values.getJSONObject(1), "java.io", "IOException", "inner")
        // Frames are read from the outer exception. The thrower, this test method, is expected as
        // the last frame and marked in_app, so frames run from the outermost caller to the
        // thrower. The first frame is expected not to be in_app.
        val frames = values.getJSONObject(0).getJSONObject("stacktrace").getJSONArray("frames")
        val thrower = frames.getJSONObject(frames.length() - 1)
        assertEquals("eventJsonCarriesChainedException", thrower.getString("function"))
        assertTrue(thrower.getBoolean("in_app"))
        assertFalse(frames.getJSONObject(0).getBoolean("in_app"))
    }

    private fun assertException(json: JSONObject, module: String, type: String, value: String) {
        // Comparing one list of three values gives a single failure message that shows module,
        // type and value together.
        assertEquals(listOf(module, type, value), listOf(json.getString("module"), json.getString("type"), json.getString("value")))
    }

    @Test fun cyclicCauseChainStops() {
        val first = RuntimeException("a")
        val second = RuntimeException("b", first)
        // The first exception was built without a cause, so initCause is allowed here and closes
        // the loop a to b to a. The chain must stop after the two distinct exceptions instead of
        // repeating them.
        first.initCause(second)
        val values = ExceptionChain(first).toJson().getJSONArray("values")
        assertEquals(2, values.length())
        // isCausedBy looks through the cause chain. An IOException as cause counts, and a chain
        // without one does not.
        assertTrue(ExceptionUtils.isCausedBy(IllegalStateException(IOException()), IOException::class.java))
        assertFalse(ExceptionUtils.isCausedBy(IllegalStateException(), IOException::class.java))
    }

    @Test fun prefixedLoggerAddsFieldsAndHandsOnThrowables() {
        val reported = mutableListOf<Throwable>()
        // The BaseHandler gets 2, true, a callback that collects reported throwables, and
        // IOException's class. The assertions below show that only throwables with an IOException
        // cause reach the callback.
        val logger = Logger(ReportingHandler(), BaseHandler(2, true, { reported += it }, IOException::class.java))
        // withFields calls stack. Each field set becomes a bracketed prefix, in the order added,
        // ahead of the message.
        val prefixed = logger.withFields(LoggerFields().add("sdk", "playtime")).withFields(LoggerFields().add("call", "init"))
        prefixed.error("tag", "no network")
        val io = IllegalStateException(IOException())
        // This exception has an IOException cause, so it is reported. The next one has no cause
        // and is only logged.
        prefixed.exception("tag", "failed", io)
        prefixed.exception("tag", "failed", IllegalStateException())
        assertEquals("[sdk=playtime] [call=init] no network", ShadowLog.getLogsForTag("tag").first().msg)
        assertEquals(listOf<Throwable>(io), reported)
    }

    @Test fun initializerRefusesSecondStartAndReportsFailure() {
        // The initializer's flags are static and survive between tests in the shared sandbox, so
        // they are cleared first.
        resetPlaytimeInitializer()
        val errors = mutableListOf<Exception>()
        PlaytimeInitializer.setListener(object : PlaytimeInitialisationListener {
            override fun onInitialisationFinished() {}
            override fun onInitialisationError(exception: Exception) { errors += exception }
        })
        PlaytimeInitializer.startInitialising()
        // A start while one is already running throws IllegalStateException.
        assertThrows(IllegalStateException::class.java) { PlaytimeInitializer.startInitialising() }
        val failure = IOException("offline")
        // fail clears the running flag at once. The listener call, though, reaches it through the
        // main looper, so errors stays empty until the looper is idled.
        PlaytimeInitializer.fail(failure)
        assertFalse(PlaytimeInitializer.isInitialising())
        assertTrue(errors.isEmpty())
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf<Exception>(failure), errors)
        // A failed start leaves the initializer not initialised.
        assertFalse(PlaytimeInitializer.isInitialised())
    }
}
