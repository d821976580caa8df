/*
 * Pairs a value of any type, null included, with a Duration.
 */
package time

data class TimedValue(val value: Any?, val duration: Duration)
