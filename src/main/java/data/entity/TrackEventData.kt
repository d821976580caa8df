/*
 * Carries one analytics event under snake_case keys, with its time, optional session and instance
 * IDs, and an optional payload stored under the key "payload".
 */
package data.entity

import app.remote.AnalyticsEvent
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TrackEventData(
    @SerialName("event_name")
    val event: AnalyticsEvent,
    @SerialName("event_time_ts")
    val eventTimeTs: Long,
    @SerialName("event_session_id")
    val eventSessionId: String?,
    @SerialName("event_instance_id")
    val eventInstanceId: String?,
    @SerialName("payload")
    val properties: TrackProperties? = null
)
