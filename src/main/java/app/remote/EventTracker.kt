/*
 * Sends analytics events to the TRACK endpoint without waiting for a reply. Each track call
 * launches a coroutine on the dispatcher, encodes the event as a JSON object and posts it with the
 * configured authorization header. Nothing is returned to the caller, and the outcome of each
 * request only reaches the log.
 */
package app.remote

import android.content.Context
import app.campaign.Endpoints
import app.storage.CampaignSessionState
import com.android.volley.Request
import tellalio.config.TellaLioConfig as Config
import data.entity.TrackEventData
import data.entity.TrackProperties
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.jsonObject
import app.util.DebugLog

internal class EventTracker(
    context: Context,
    dispatcher: CoroutineDispatcher,
    config: Config,
    dataStorage: CampaignSessionState,
) : BaseNetworkRequest(context, dispatcher, config, dataStorage) {

    /**
     * eventSessionId is passed through as given, while eventInstanceId is read from
     * dataStorage.sessionId when the coroutine runs, not when track is called.
     */
    fun track(event: AnalyticsEvent, properties: TrackProperties?, eventSessionId: String?) {
        // A new scope is created for each call and is not kept, so launched work cannot be
        // cancelled from this class.
        CoroutineScope(dispatcher).launch {
            val body = runCatching {
                // The event time is truncated to whole seconds, so 12999 ms becomes 12.
                json.encodeToJsonElement(
                    TrackEventData.serializer(),
                    TrackEventData(
                        event = event,
                        eventTimeTs = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()),
                        eventSessionId = eventSessionId,
                        eventInstanceId = dataStorage.sessionId,
                        properties = properties
                    )
                ).jsonObject
            }.onFailure { e ->
                DebugLog.error(
                    "track: body parse failed: ${e.localizedMessage}",
                )
            }.getOrNull() ?: return@launch
            // Reached only when encoding succeeded; a failed encoding is logged and the coroutine
            // ends without sending a request.
            sendRequest(
                endpoint = Endpoints.TRACK,
                method = Request.Method.POST,
                body = body,
                headers = mapOf("Authorization" to config.authorizationHeader)
            ) { result: Result<String> ->
                result.onSuccess {
                    DebugLog.debug("Track:event:$event:Success")
                }
                result.onFailure { e ->
                    DebugLog.error(
                        "Track:event:$event:Failure: ${e.localizedMessage}",
                    )
                }
            }
        }
    }
}
