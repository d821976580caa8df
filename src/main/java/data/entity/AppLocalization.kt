/*
 * Serializable string-to-string map that decodes to an empty map when the field is absent.
 */
package data.entity

import kotlinx.serialization.Serializable

@Serializable
    data class AppLocalization(
        val resource: Map<String, String> = emptyMap()
)
