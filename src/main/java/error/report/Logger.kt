/*
 * Writes each message to the Android log at its level's priority, with any throwable's stack trace
 * appended, then passes that throwable to the handlers; the LogContext overloads all funnel into
 * the five-argument log.
 */
package error.report

import android.util.Log

/**
 * Writes messages to the Android log and hands each throwable to its enabled handlers, highest
 * priority first.
 */
internal class Logger(vararg handlers: BaseHandler) : LogContext {
    /**
     * The sort is stable, so handlers of equal priority keep the order in which the constructor
     * received them.
     */
    private val handlers = handlers.sortedByDescending { it.priority }

    override fun getLogger(): Logger = this

    override fun error(tag: String, message: String) = log(tag, message, null, LogLevel.ERROR)

    override fun log(tag: String, message: String, throwable: Throwable?, level: LogLevel) =
        log(tag, message, throwable, level, "")

    override fun exception(tag: String, message: String, throwable: Throwable) =
        log(tag, message, throwable, LogLevel.ERROR)

    override fun withFields(fields: LoggerFields): LogContext = PrefixedLogger(this, fields)

    /**
     * loggerFields goes in front of the message unchanged, and the LogContext overload passes an
     * empty one; handlers run only for a throwable, after the line is written.
     */
    fun log(tag: String, message: String, throwable: Throwable?, level: LogLevel, loggerFields: String) {
        val trace = if (throwable != null) "\n" + Log.getStackTraceString(throwable) else ""
        Log.println(level.priority, tag, loggerFields + message + trace)
        if (throwable != null) {
            handlers.forEach { it.handle(throwable) }
        }
    }
}
