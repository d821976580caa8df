package app.exceptions

/** Holds the platform's one [PlatformImplementations]. */
internal object PlatformImplementationsProvider {
    @JvmField
    val instance: PlatformImplementations = object : PlatformImplementations() {}
}
