package error.report

/**
 * Where messages are logged: the [Logger] itself, or a [PrefixedLogger] wrapping it
 */
internal interface LogContext {
    fun getLogger(): Logger
    fun error(tag: String, message: String)
    fun log(tag: String, message: String, throwable: Throwable?, level: LogLevel)
    fun exception(tag: String, message: String, throwable: Throwable)
    fun withFields(fields: LoggerFields): LogContext
}
