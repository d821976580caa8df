package app.exceptions

/** Holds the platform's one [SuppressionHandler]. */
internal object RandomSourceProvider {
    @JvmField
    val instance: SuppressionHandler = object : SuppressionHandler() {}
}
