package error.report

import org.json.JSONArray
import org.json.JSONObject

/**
 * Helpers for building event JSON
 */
internal object EventUtils {
    private val systemPrefixes = listOf("java.", "javax.", "kotlin.", "kotlinx.", "android.", "androidx.", "dalvik.", "com.android.", "sun.", "jdk.")

    fun String?.isNullOrBlank(): Boolean = this == null || isBlank()

    /**
     * Splits "a.b.C" into ("a.b", "C"); a name without a package gives an empty module.
     */
    fun String.splitClassName(): Pair<String, String> =
        substringBeforeLast('.', "") to substringAfterLast('.')

    fun isSystemModule(module: String): Boolean = systemPrefixes.any { module.startsWith(it) }

    fun Iterable<*>.toJsonArray(): JSONArray =
        JSONArray().apply { forEach { put(if (it is JsonSerializable) it.toJson() else it) } }

    fun Map<String, *>.toJsonObject(): JSONObject =
        JSONObject().apply { forEach { (key, value) -> put(key, value) } }
}
