package error.report

import org.json.JSONObject

/**
 * Container for app information
 *
 * @param provider a data provider providing app information
 */
internal class AppContext(provider: DataProvider) : JsonSerializable {
    private val identifier: String? = provider.getAppIdentifier()
    private val version: String? = provider.getAppVersion()
    private val build: String? = provider.getBuildId()

    override fun toJson(): JSONObject {
        return JSONObject()
            .put("app_identifier", identifier)
            .put("app_version", version)
            .put("app_build", build)
    }
}
