/*
 * Sends JSON requests through a Volley queue and hands the response string or error to a callback.
 * sendRequest merges SDK base properties into the caller's body, signs the resulting string and
 * wraps it in JsonStringRequest, which adds the signature as a header. Results are relaunched on
 * the injected dispatcher, where handlers decode them with the shared json.
 */
package app.remote

import android.content.Context
import app.storage.CampaignSessionState
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import tellalio.config.TellaLioConfig as Config
import data.entity.BaseRequestProperties
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import okhttp3.internal.toImmutableMap
import app.util.DebugLog
import util.Signer

abstract class BaseNetworkRequest(
    private val context: Context,
    protected val dispatcher: CoroutineDispatcher,
    internal val config: Config,
    protected val dataStorage: CampaignSessionState
) {
    /**
     * Shared with the response handlers; JsonConfig sets ignoreUnknownKeys, so extra response
     * fields do not fail decoding.
     */
    val json: Json by lazy { Json(builderAction = JsonConfig) }
    private val requestQueue by lazy { Volley.newRequestQueue(context) }

    /**
     * Returns the encoded properties' top-level fields; an encoding failure is logged and yields
     * an empty map, so the merge then adds nothing.
     */
    internal fun parseBaseProperties(properties: BaseRequestProperties): Map<String, JsonElement> = runCatching {
        val tree = json.encodeToJsonElement(BaseRequestProperties.BaseRequestPropertiesSerializer, properties)
        return@runCatching tree.jsonObject.toImmutableMap()
    }.onFailure {
        DebugLog.log("track: base properties body parse failed: ${it.message}")
        it.printStackTrace()
    }.getOrDefault(emptyMap())


    private class JsonStringRequest(
        method: Int,
        url: String,
        private val body: String?,
        private val headers: Map<String, String>?,
        private val authHeaders: Map<String, String>?,
        listener: Response.Listener<String>,
        errorListener: Response.ErrorListener
    ) : StringRequest(method, url, listener, errorListener) {

        override fun getBody(): ByteArray =
            body?.toByteArray(Charsets.UTF_8) ?: ByteArray(0)

        // Each putAll overwrites same-named keys, so caller headers can replace the JSON defaults
        // and a signature header overrides any caller x-Authorization.
        override fun getHeaders(): MutableMap<String, String> =
            mutableMapOf(
                "Content-Type" to "application/json", "Accept" to "application/json"
            ).apply {
                headers?.let { putAll(it) }
                authHeaders?.let { putAll(it) }
            }
    }

    fun sendRequest(
        endpoint: String,
        method: Int,
        body: JsonObject?,
        headers: Map<String, String>?,
        onResult: (Result<String>) -> Unit
    ) {
        // One props instance feeds both the merged body and the signature timestamp.
        val props = RequestPropertiesFactory.createBaseProperties(context, config, dataStorage)


        val bodyStr = runCatching {
            // Merge user data with SDK required data, user data has lower priority,
            // does not override the existing SDK data.
            body?.toMutableMap()?.apply {
                putAll(parseBaseProperties(props))
            }?.let { base ->
                json.encodeToString(JsonObject.serializer(), JsonObject(base))
            }
        }.onFailure {
            DebugLog.log("BaseNetworkRequest: body base parse failed ${it.message}")
            it.printStackTrace()
        }.getOrNull()

        // Signs the exact string getBody sends, so this must follow the merge; a null body or
        // failed encoding leaves bodyStr null, which sends an empty body without x-Authorization.
        val authHeaders = bodyStr?.let {

            val signature =
                Signer.sign(it + Signer.digest(config.token + props.requestTimestamp))
            mapOf("x-Authorization" to signature)
        }

        // Volley calls listeners on the main thread; relaunching moves onResult and the handlers'
        // decoding onto the dispatcher.
        val listener = Response.Listener<String> { response ->
            CoroutineScope(dispatcher).launch {
                onResult(Result.success(response))
            }
        }

        val errorListener = Response.ErrorListener { error ->
            CoroutineScope(dispatcher).launch {
                onResult(Result.failure(error))
            }
        }

        val request = JsonStringRequest(
            authHeaders = authHeaders,
            method = method, url = endpoint, body = bodyStr, headers = headers,
            listener = listener, errorListener = errorListener
        )

        // Just enhances the base Volley `RetryPolicy`
        request.retryPolicy = DefaultRetryPolicy(10_000, 2, 1.0f)
        // The policy above gives a 10 s first timeout and 2 retries; multiplier 1.0 doubles the
        // timeout on each retry, so attempts wait 10, 20 and 40 s.
        request.setShouldRetryConnectionErrors(true)
        request.setShouldRetryServerErrors(true)
        request.setShouldCache(false)
        requestQueue.add(request)
    }
}
