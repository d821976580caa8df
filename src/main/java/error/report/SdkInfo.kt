package error.report

import org.json.JSONObject

/**
 * Container holding information about the SDK used to send the event
 *
 * @constructor Creates a new SdkInfo
 */
internal class SdkInfo : JsonSerializable {
    override fun toJson(): JSONObject {
        return JSONObject()
            .put("name", "vendor.java.android")
            .put("version", "1.0.0")
    }
}
