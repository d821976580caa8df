package error.report

import org.json.JSONObject

/**
 * A part of an event that writes itself as JSON
 */
interface JsonSerializable {
    fun toJson(): JSONObject
}
