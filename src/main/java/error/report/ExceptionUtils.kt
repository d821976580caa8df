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
        expected: Class<out Throwable?>
    ): Boolean {
        // A null throwable, or the end of the cause chain, yields false.
        if (throwable == null) {
            return false
        }
        return expected.isInstance(throwable) || isCausedBy(
            throwable.cause, expected
        )
    }
}
