package error.report

import error.report.EventUtils.isSystemModule
import error.report.EventUtils.toJsonArray
import org.json.JSONObject
import java.util.ArrayDeque

/**
 * Container for a stack trace
 *
 * @constructor Creates a new Stack trace from a [Throwable]
 *
 * @param throwable The throwable for which to generate the stacktrace
 */
internal class StackTrace(throwable: Throwable) : JsonSerializable {
    /**
     * push adds at the head. A trace of [thrower, caller, main] is therefore held as [main,
     * caller, thrower]: outermost call first, throwing frame last.
     */
    private val frames = ArrayDeque<StackFrame>()

    init {
        for (stackTraceElement in throwable.stackTrace) {
            // Elements are used as they are, without reflecting on Throwable.cause
            frames.push(StackFrame(stackTraceElement))
        }
    }

    override fun toJson(): JSONObject {
        return JSONObject()
            .put("frames", frames.toJsonArray())
    }

    /**
     * Container for a stack frame
     *
     * @constructor Creates a new Stack Frame from a [java.lang.StackTraceElement]
     *
     * @param stackTraceElement
     */
    internal class StackFrame(stackTraceElement: StackTraceElement) : JsonSerializable {
        private val function: String = stackTraceElement.methodName
        private val module: String = stackTraceElement.className
        private val fileName: String? = stackTraceElement.fileName
        private val absPath: String? = stackTraceElement.fileName
        private val lineNumber: Int = stackTraceElement.lineNumber
        /**
         * in_app is true whenever isSystemModule rejects the class name.
         */
        private val inApp: Boolean = !isSystemModule(this.module)

        override fun toJson(): JSONObject {
            return JSONObject()
                .put("function", function)
                .put("module", module)
                .put("filename", fileName)
                .put("abs_path", absPath)
                .put("lineno", lineNumber)
                .put("in_app", inApp)
        }
    }
}
