package error.report

/**
 * A handler used for error reporting.
 *
 * @constructor Creates a new ReportingHandler
 *
 * @param priority The priority of the handler
 * @param enabled the default value for whether the handler is enabled or not
 */
internal open class ReportingHandler(
    priority: Int = 1,
    enabled: Boolean = true
) : BaseHandler(
    priority,
    enabled,
    { },
    null
)
