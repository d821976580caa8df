/*
 * Holds optional lists of image and video creatives for serialization.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Either key may be absent; its list then stays null.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AppCreative")
data class AppCreative(
    @SerialName("images")
    val images: List<ImageCreative>? = null,
    @SerialName("videos")
    val videos: List<VideoCreative>? = null
)
