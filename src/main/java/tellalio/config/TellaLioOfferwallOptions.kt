/*
 * Carries the offerwall type for a launch, built through a fluent builder that fills in a default
 * when no type is set.
 */
package tellalio.config

data class TellaLioOfferwallOptions(
    val type: OfferwallType
) {
    class OfferwallOptionsBuilder {
        private var type: OfferwallType? = null

        fun build(): TellaLioOfferwallOptions {
            // An unset or null type becomes OfferwallType.ALL here.
            return TellaLioOfferwallOptions(
                type = type ?: OfferwallType.ALL
            )
        }

        fun setType(type: OfferwallType?): OfferwallOptionsBuilder {
            this.type = type
            return this
        }
    }
}
