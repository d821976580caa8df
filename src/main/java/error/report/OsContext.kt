/*
 * Captures operating system facts at construction: a fixed name, the release and build id from
 * `Build`, the JVM `os.version` property and a root flag from the provider. `toJson` omits null or
 * empty strings and null values, so only known facts are sent.
 */
package error.report

import android.os.Build
import org.json.JSONObject

/**
 * Container for OS information
 *
 * @constructor Creates a new OSContext from information given by [DataProvider]
 *
 * @param provider a data provider providing os information
 */
internal class OsContext(provider: DataProvider) : JsonSerializable {
    private val name: String?
    private val version: String
    private val build: String
    private val kernelVersion: String?
    private val rooted: Boolean?
    private val theme: String?

    init {
        name = "Android"

        version = Build.VERSION.RELEASE

        build = Build.ID

        // May be null when the property is missing or its read throws, in which case
        // "kernel_version" is left out.
        kernelVersion = readOsVersion()

        rooted = provider.isRooted()

        provider.prepareTheme()
        theme = null
    }

    /**
     * Empty strings count as absent too, so a blank `Build.ID` yields no "build" key.
     */
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            if (!name.isNullOrEmpty()) {
                put("name", name)
            }
            if (!version.isNullOrEmpty()) {
                put("version", version)
            }
            if (!build.isNullOrEmpty()) {
                put("build", build)
            }
            if (!kernelVersion.isNullOrEmpty()) {
                put("kernel_version", kernelVersion)
            }
            if (rooted != null) {
                put("rooted", rooted)
            }
            if (theme != null) {
                put("theme", theme)
            }
        }
    }

    private companion object {

        fun readOsVersion(): String? {
            // `System.getProperty` can throw, for example a `SecurityException`. Catching it lets
            // context creation continue with null.
            return try {
                System.getProperty("os.version")
            } catch (e: Exception) {
                null
            }
        }
    }
}
