/*
 * Failure path of the user request: it logs the error or a default message, tracks the raw error,
 * which may be null, and passes null on.
 */
package app.campaign

import data.entity.AppCampaignsData
import data.entity.TrackProperties
import app.util.DebugLog
import app.remote.AnalyticsEvent

internal class UserFailureHandler(val sdk: TellaLioSdk, val callback: Function1<AppCampaignsData?, Unit>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error(error ?: "User initialize failed")
        this.sdk.eventTracker?.track(AnalyticsEvent.UserRequestFailed, TrackProperties(errorMessage = error), null)
        this.callback.invoke(null)
    }
}
