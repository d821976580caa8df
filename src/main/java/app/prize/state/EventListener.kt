package app.prize.state

import app.remote.AnalyticsEvent
import data.entity.TrackProperties

/**
 * Where EventViewModel sends the offerwall session's analytics events.
 */
interface EventListener {
    fun reportSessionEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String)
}
