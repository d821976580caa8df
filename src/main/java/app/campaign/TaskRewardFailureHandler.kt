/*
 * Failure path of a tracked task reward fetch: it logs the error, records an analytics event when
 * a tracker exists, and passes null to the callback.
 */
package app.campaign

import data.entity.TaskLevelResponse
import data.entity.TrackProperties
import app.util.DebugLog
import app.remote.AnalyticsEvent

internal class TaskRewardFailureHandler(val sdk: TellaLioSdk, val callback: Function1<TaskLevelResponse?, Unit>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error("retrieve tracked tasks failed: $error")
        this.sdk.eventTracker?.track(AnalyticsEvent.TaskRewardRequestFailed, TrackProperties(errorMessage = error), null)
        this.callback.invoke(null)
    }
}
