package app.campaign

import data.entity.TrackProperties
import data.entity.UserInfo
import logging.DebugLog
import app.remote.AnalyticsEvent

internal class NotificationFailureHandler(val sdk: RewardSdk, val callback: Function1<UserInfo?, Unit>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error("retrieve notification failed: $error")
        // Tracking is skipped without a tracker; the callback still gets null so waiters finish.
        this.sdk.eventTracker?.track(AnalyticsEvent.NotificationRequestFailed, TrackProperties(errorMessage = error), null)
        this.callback.invoke(null)
    }
}
