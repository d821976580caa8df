package error.report

import org.json.JSONObject

/**
 * Container for User information
 *
 * @constructor Creates a new UserContext by parsing data provided by the given [DataProvider]
 *
 * @param provider
 */
internal class UserContext(provider: DataProvider) : JsonSerializable {
    private val userId: String?
    private val username: String?
    private val extraData: HashMap<String, String>

    init {
        userId = provider.getUserId()
        username = provider.getUsername()
        extraData = HashMap()
    }

    /**
     * A null id or username leaves that key absent, because org.json removes keys set to null.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
            .put("id", userId)
            .put("username", username)

        // Extras are written after id and username, so an extra with either name replaces it.
        for (extra in extraData.entries) {
            json.put(extra.key, extra.value)
        }
        return json
    }
}
