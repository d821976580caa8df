package error.report

import android.util.Log

/**
 * Severity of a log message; its event name is the lower-case level
 */
enum class LogLevel(val priority: Int) {
    DEBUG(Log.DEBUG),
    INFO(Log.INFO),
    WARNING(Log.WARN),
    ERROR(Log.ERROR);

    override fun toString() = name.lowercase()
}
