package error.report

/**
 * A [LogContext] implementation, which attaches the given logger fields to all messages.
 *
 * @constructor Creates a new PrefixedLogger
 *
 * @param ctx the logging context we are wrapping. This logging context would typically be the [Logger]
 * @param loggerFields The fields to attach to all messages produced by this logger
 */
internal class PrefixedLogger(ctx: LogContext, loggerFields: LoggerFields) : LogContext {

    private val loggerFields = LoggerFields(loggerFields)

    private val logger = ctx.getLogger()

    override fun getLogger(): Logger {
        return logger
    }

    override fun error(tag: String, message: String) {
        logger.log(tag, message, null, level = LogLevel.ERROR, loggerFields = loggerFields.build())
    }

    override fun log(tag: String, message: String, throwable: Throwable?, level: LogLevel) {
        logger.log(tag, message, throwable, level = level, loggerFields = loggerFields.build())
    }

    override fun exception(tag: String, message: String, throwable: Throwable) {
        logger.log(tag, message, throwable, level = LogLevel.ERROR, loggerFields = loggerFields.build())
    }

    /**
     * The combined fields list this logger's fields first, then the new ones. The result wraps the
     * underlying logger rather than this one, so each field is attached only once.
     */
    override fun withFields(fields: LoggerFields): LogContext {
        val combined = LoggerFields()
        combined.add(this.loggerFields)
        combined.add(fields)
        return PrefixedLogger(logger, combined)
    }
}
