/*
 * Declares a function type invoked with any number of untyped arguments.
 */
package app.callbacks

import kotlin.jvm.internal.FunctionBase

interface Invocable : Function<Any?>, FunctionBase<Any?> {
    fun invoke(vararg args: Any?): Any?
}
