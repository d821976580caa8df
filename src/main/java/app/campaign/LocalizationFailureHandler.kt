/*
 * Failure path of a localization fetch: it logs the error, tracks it as an analytics event when a
 * tracker exists, then resumes the waiting coroutine with null instead of a result.
 */
package app.campaign

import data.entity.AppLocalization
import data.entity.TrackProperties
import app.util.DebugLog
import app.remote.AnalyticsEvent
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class LocalizationFailureHandler(val sdk: TellaLioSdk, val continuation: Continuation<AppLocalization?>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error("retrieve localization failed: $error")
        this.sdk.eventTracker?.track(AnalyticsEvent.LocalizationRequestFailed, TrackProperties(errorMessage = error), null)
        this.continuation.resume(null)
    }
}
