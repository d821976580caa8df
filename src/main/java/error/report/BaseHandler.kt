package error.report

/**
 * Receives the throwables that the [Logger] logs.
 *
 * @param priority handlers with a higher priority run first
 * @param enabled a disabled handler ignores everything
 * @param report what the handler does with a throwable
 * @param causedBy when set, only throwables caused by this type are reported
 */
internal open class BaseHandler(
    val priority: Int,
    var enabled: Boolean,
    private val report: (Throwable) -> Unit,
    private val causedBy: Class<out Throwable>?
) {
    fun handle(throwable: Throwable) {
        if (enabled && (causedBy == null || ExceptionUtils.isCausedBy(throwable, causedBy))) {
            report(throwable)
        }
    }
}
