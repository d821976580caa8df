package error.report

import org.json.JSONArray
import org.json.JSONObject

/**
 * Container for debug information; the SDK ships no debug images, so the list is empty
 */
internal class DebugMeta : JsonSerializable {
    override fun toJson(): JSONObject = JSONObject().put("images", JSONArray())
}
