package error.report

/**
 * Helper object providing various utility functions for Exceptions
 */
internal object ExceptionUtils {

    /**
     * Checks whether the [Throwable] holds an [Exception] of the given [Class]
     *
     * @param throwable The Throwable to investigate
     * @param expected The type of Exception we are trying to find
     *
     * @return Whether the Throwable holds the expected Exception or not
     */
    fun isCausedBy(
        throwable: Throwable?,
        expected: Class<out Throwable?>,
        seen: MutableSet<Throwable> = mutableSetOf()
    ): Boolean {
        // A null throwable, the end of the cause chain, or a cause seen before yields false.
        if (throwable == null || !seen.add(throwable)) {
            return false
        }
        return expected.isInstance(throwable) || isCausedBy(
            throwable.cause, expected, seen
        )
    }
}
