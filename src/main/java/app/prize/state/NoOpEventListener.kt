/*
 * An EventListener that ignores every event, used as the default tracking listener.
 */
package app.prize.state

import app.remote.AnalyticsEvent
import data.entity.TrackProperties

class NoOpEventListener : EventListener {
    override fun reportSessionEvent(type: AnalyticsEvent, properties: TrackProperties?, sessionId: String) {
    }
}
