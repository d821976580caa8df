/*
 * Provides overridable platform hooks: addSuppressed forwards to Throwable's suppression method
 * found by reflection, and createStrategy returns a new ThreadLocalPlatformRandom on every call.
 */
package app.exceptions

import app.random.RandomSource
import app.random.ThreadLocalPlatformRandom
import java.lang.reflect.Method

internal abstract class PlatformImplementations {

    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // When no matching method was found, the invocation is skipped and the exception is not
        // attached to cause.
        SuppressionMethods.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): RandomSource {
        return ThreadLocalPlatformRandom()
    }

    // Throwable's suppression methods, looked up reflectively; null where not available.
    private object SuppressionMethods {
        @JvmField
        val addSuppressedMethod: Method?

        @JvmField
        val getSuppressedMethod: Method?

        init {
            val methods: Array<Method> = Throwable::class.java.methods
            addSuppressedMethod = methods.firstOrNull { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
            getSuppressedMethod = methods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
