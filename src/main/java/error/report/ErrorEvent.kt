/*
 * Assembles a single error report at construction: a random id, a timestamp in whole seconds,
 * provider-sourced metadata, user and contexts payloads, an optional exception chain and base
 * tags. Construction must finish before `toJson`, which reads only the stored fields plus fresh
 * `DebugMeta` and SDK objects. `withTags` may be called afterwards to merge more tags into the
 * same mutable map that init filled.
 */
package error.report

import error.report.EventUtils.isNullOrBlank
import error.report.EventUtils.toJsonArray
import error.report.EventUtils.toJsonObject
import org.json.JSONObject
import java.util.UUID

/**
 * An error Event that can be sent to Sentry
 *
 * @constructor Creates a new ErrorEvent from the given [DataProvider]
 *
 * @param provider A provider providing some of the information required
 * to create an ErrorEvent
 */
internal class ErrorEvent(
    provider: DataProvider,
    private val level: LogLevel?,
    private val message: MessageInfo?,
    exception: Throwable?,
    private val platform: String,
) : JsonSerializable {
    /**
     * `toJson` serializes this id with its hyphens removed, giving a 32-character hex string.
     */
    private val eventId: UUID
    /**
     * Stored in seconds by integer division of the millisecond clock, for example 12_345 ms
     * becomes 12.
     */
    private val timestamp: Long
    private val sdkInfo: SdkInfo
    private val logger: String?
    private val release: String?
    private val dist: String?
    private val tags: HashMap<String, String?>
    private val serverName: String?
    private val environment: String?
    private val modules: Map<String, String>?
    private val extra: Map<String, String>?
    private val fingerprint: Collection<String>?
    private val user: UserContext
    private val contexts: ContextsPayload
    private var exception: ExceptionChain? = null


    init {
        eventId = UUID.randomUUID()
        timestamp = System.currentTimeMillis() / 1000
        sdkInfo = SdkInfo()

        logger = provider.getLogger()

        provider.prepareRelease()
        release = "3.3.0"

        provider.prepareDist()
        dist = null

        // The map must exist before `addBaseTags` runs at the end of init, which fills it.
        tags = HashMap()

        provider.prepareServerName()
        serverName = "https://prod.vendor.example"

        provider.prepareEnvironment()
        environment = "production"

        provider.prepareModules()
        modules = null

        provider.prepareExtra()
        extra = null

        provider.prepareFingerprint()
        fingerprint = null

        user = UserContext(provider)

        contexts = ContextsPayload(provider)

        if (exception != null) {
            // `ExceptionChain` follows `cause` links and stops at a repeated throwable, so cyclic
            // cause chains still end.
            this.exception = ExceptionChain(exception)
        }

        // Runs last, after `tags` is created and the provider has been consulted for everything
        // else.
        addBaseTags(provider)
    }

    /**
     * Stores the platform and the provider's build id, then calls `finishTags`. Because both keys
     * are always inserted, `tags` is never empty after construction.
     */
    private fun addBaseTags(provider: DataProvider) {
        tags["platform"] = platform
        tags["app.build_id"] = provider.getBuildId()
        provider.finishTags()
    }

    /**
     * Adds the given tags to the ones already attached to this ErrorEvent
     */
    fun withTags(tags: Map<String, String>): ErrorEvent {
        // `putAll` overwrites existing keys, so a caller passing "platform" replaces the base tag.
        // Returning `this` allows chaining after construction.
        this.tags.putAll(tags)
        return this
    }

    /**
     * "event_id", "timestamp", "debug_meta", "platform", "sdk", "user" and "contexts" are written
     * every time. The other keys appear only when their value is non-blank or non-empty.
     */
    override fun toJson(): JSONObject {
        val json = JSONObject()
            .put("event_id", eventId.toString().replace("-", ""))
            .put("timestamp", timestamp)
            .put("debug_meta", DebugMeta().toJson())
            .put("platform", platform)

        if (level != null) {
            json.put("level", level.toString())
        }
        if (!logger.isNullOrBlank()) {
            json.put("logger", logger)
        }
        if (!null.isNullOrBlank()) {
            json.put("transaction", null)
        }
        if (!serverName.isNullOrBlank()) {
            json.put("server_name", serverName)
        }
        if (!release.isNullOrBlank()) {
            json.put("release", release)
        }
        if (!dist.isNullOrBlank()) {
            json.put("dist", dist)
        }
        // Always true after init, since `addBaseTags` inserts two keys, so "tags" is always
        // serialized.
        if (tags.isNotEmpty()) {
            json.put("tags", tags.toJsonObject())
        }
        if (!environment.isNullOrBlank()) {
            json.put("environment", environment)
        }
        if (modules?.isNotEmpty() == true) {
            json.put("modules", modules.toJsonObject())
        }
        if (extra?.isNotEmpty() == true) {
            json.put("extra", extra.toJsonObject())
        }
        if (fingerprint?.isNotEmpty() == true) {
            json.put("fingerprint", fingerprint.toJsonArray())
        }

        json.put("sdk", sdkInfo.toJson())

        // Present only when the constructor received a non-null throwable.
        if (exception != null) {
            json.put("exception", exception?.toJson())
        }
        if (message != null) {
            json.put("message", message.toJson())
        }
        json.put("user", user.toJson())
            .put("contexts", contexts.toJson())

        return json
    }

}
