/*
 * Failure path of a notifications fetch: it logs the error, records it as an analytics event if a
 * tracker is set, and hands null to the callback.
 */
package app.campaign

import data.entity.TrackProperties
import data.entity.NotificationsResponse
import app.util.DebugLog
import app.remote.AnalyticsEvent

internal class NotificationFailureHandler(val sdk: TellaLioSdk, val callback: Function1<NotificationsResponse?, Unit>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error("retrieve notification failed: $error")
        this.sdk.eventTracker?.track(AnalyticsEvent.NotificationRequestFailed, TrackProperties(errorMessage = error), null)
        this.callback.invoke(null)
    }
}
