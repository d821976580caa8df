package error.report

import org.json.JSONObject

/**
 * Container for all contextual information sent with an event
 *
 * @constructor Creates a new contexts payload from the given context providers
 *
 * @param [provider] Dependency providing some shared data for contexts
 */
class ContextsPayload(provider: DataProvider) : JsonSerializable {
    private var deviceContext: DeviceContext = DeviceContext(provider)
    private var osContext: OsContext = OsContext(provider)
    private var appContext: AppContext = AppContext(provider)

    /**
     * Always writes all three keys: device, os and app.
     */
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            put("device", deviceContext.toJson())
            put("os", osContext.toJson())
            put("app", appContext.toJson())
        }
    }
}
