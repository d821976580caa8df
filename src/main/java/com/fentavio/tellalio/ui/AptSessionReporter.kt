/*
 * Forwards session analytics events, together with their properties and session id, to the SDK's
 * event tracker, looking up the SDK from the application context on each call.
 */
package com.fentavio.tellalio.ui

import android.content.Context
import app.prize.state.EventListener
import app.campaign.TellaLioSdk
import app.remote.AnalyticsEvent
import data.entity.TrackProperties

internal class AptSessionReporter(private val context: Context) : EventListener {

    override fun reportSessionEvent(
        type: AnalyticsEvent,
        properties: TrackProperties?,
        sessionId: String,
    ) {
        // If eventTracker is null, the event is dropped without error.
        TellaLioSdk.getInstance(context.applicationContext)
            .eventTracker?.track(
                type, properties, sessionId
            )
    }
}
