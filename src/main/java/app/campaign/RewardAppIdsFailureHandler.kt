/*
 * Failure path of a reward app ids fetch: it logs the error, records an analytics event when a
 * tracker is set, and gives the callback null.
 */
package app.campaign

import data.entity.TrackProperties
import app.util.DebugLog
import app.remote.AnalyticsEvent

internal class RewardAppIdsFailureHandler(val sdk: TellaLioSdk, val callback: Function1<List<String>?, Unit>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error("retrieve reward app ids failed: $error")
        this.sdk.eventTracker?.track(AnalyticsEvent.RewardAppIdsRequestFailed, TrackProperties(errorMessage = error), null)
        this.callback.invoke(null)
    }
}
