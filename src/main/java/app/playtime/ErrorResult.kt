/*
 * Wraps one non-null exception as an error outcome, exposed to Java as a field.
 */
package app.playtime

class ErrorResult(@JvmField val exception: Exception)
