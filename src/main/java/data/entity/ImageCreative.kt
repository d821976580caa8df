/*
 * Serializable creative with an optional url that defaults to null when missing.
 */
package data.entity

import kotlinx.serialization.Serializable

@Serializable
    data class ImageCreative(
        val url: String? = null
)
