package data.entity

import kotlinx.serialization.Serializable

/**
 * If the url key is missing, it decodes as null, like ImageCreative.
 */
@Serializable
data class VideoCreative(
    val url: String? = null
)
