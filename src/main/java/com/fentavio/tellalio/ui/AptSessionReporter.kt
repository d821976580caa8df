package com.fentavio.tellalio.ui

import state.AptSessionListener
import app.campaign.TellaLioSdk
import app.remote.AnalyticsEvent
import data.entity.TrackProperties

internal class AptSessionReporter(private val activity: AptActivity) : AptSessionListener {

    override fun reportSessionEvent(
        type: AnalyticsEvent,
        properties: TrackProperties?,
        sessionId: String,
    ) {
        // If analyticsManager is null, the event is dropped without error.
        TellaLioSdk.getInstance(activity.applicationContext)
            .analyticsManager?.track(
                type = type, properties = properties, offerSessionId = sessionId
            )
    }
}
