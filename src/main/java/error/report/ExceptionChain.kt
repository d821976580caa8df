package error.report

import error.report.EventUtils.splitClassName
import error.report.EventUtils.toJsonArray
import org.json.JSONObject
import java.util.ArrayDeque
import java.util.HashSet

/**
 * Container for Exception information
 *
 * @constructor Creates a new ExceptionChain from a [Throwable]
 *
 * @param t The throwable to convert into an ExceptionChain
 */
internal class ExceptionChain(t: Throwable) : JsonSerializable {
    private val exceptions = ArrayDeque<ExceptionInfo>()

    init {

        var current: Throwable? = t
        // This set stops the walk when a cause chain loops back on itself, so a cyclic chain still
        // ends.
        val didVisit = HashSet<Throwable>()
        while (current != null && !didVisit.contains(current)) {
            exceptions.add(ExceptionInfo(current))
            didVisit.add(current)
            current = current.cause
        }
    }

    override fun toJson(): JSONObject {
        return JSONObject()
            .put("values", exceptions.toJsonArray())
    }

    /**
     * Container for a simple exception
     *
     * @constructor Creates a new ExceptionInfo from a [Throwable]
     *
     * @param throwable The throwable from which to create the ExceptionInfo
     */
    internal class ExceptionInfo(throwable: Throwable) : JsonSerializable {
        private val module: String
        private val type: String
        private val value: String?
        private val stacktrace: StackTrace

        init {
            val classNamePair = throwable.javaClass.name.splitClassName()
            module = classNamePair.first
            type = classNamePair.second
            value = throwable.message
            // The trace covers this throwable only; causes get their own ExceptionInfo entries.
            stacktrace = StackTrace(throwable)
        }

        /**
         * A null message drops "value", and an empty module is omitted.
         */
        override fun toJson(): JSONObject {
            return JSONObject()
                .put("type", type)
                .put("value", value)
                .put("stacktrace", stacktrace.toJson())
                .apply {
                    if (!module.isNullOrEmpty()) {
                        put("module", module)
                    }
                }
        }
    }
}
