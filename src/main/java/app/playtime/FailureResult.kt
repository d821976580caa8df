/*
 * Wraps one non-null exception as a failure outcome, exposed to Java as a field.
 */
package app.playtime

class FailureResult(@JvmField val exception: Exception)
