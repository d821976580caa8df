package error.report

import org.json.JSONObject

/**
 * Container for a log message
 *
 * @constructor Creates a new message info with the given formatted message
 *
 * @param formatted The formatted message to send
 */
internal class MessageInfo(
    private val formatted: String
) : JsonSerializable {

    /**
     * Serializes to an object whose single key, formatted, holds the message.
     */
    override fun toJson(): JSONObject = JSONObject().put("formatted", formatted)

}
