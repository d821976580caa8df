package com.fentavio.tellalio.ui

import app.prize.state.EventListener
import app.campaign.TellaLioSdk
import app.remote.AnalyticsEvent
import data.entity.TrackProperties

internal class AptSessionReporter(private val activity: AptActivity) : EventListener {

    override fun reportSessionEvent(
        type: AnalyticsEvent,
        properties: TrackProperties?,
        sessionId: String,
    ) {
        // If eventTracker is null, the event is dropped without error.
        TellaLioSdk.getInstance(activity.applicationContext)
            .eventTracker?.track(
                type, properties, sessionId
            )
    }
}
