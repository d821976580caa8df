package time

/** The standard library's duration, under the name this package's time sources use. */
typealias Duration = kotlin.time.Duration
