package error.report

/**
 * Named values put in front of each message, in the order they were added
 */
internal class LoggerFields() {
    private val fields = LinkedHashMap<String, Any?>()

    constructor(other: LoggerFields) : this() {
        add(other)
    }

    fun add(key: String, value: Any?): LoggerFields {
        fields[key] = value
        return this
    }

    fun add(other: LoggerFields): LoggerFields {
        fields.putAll(other.fields)
        return this
    }

    /**
     * The prefix for a message: "[key=value] " for each field.
     */
    fun build(): String = fields.entries.joinToString("") { "[${it.key}=${it.value}] " }
}
