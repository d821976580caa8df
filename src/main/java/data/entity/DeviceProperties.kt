/*
 * Serializable device description in which only country may be null and os is a string map.
 */
package data.entity

import kotlinx.serialization.Serializable

@Serializable
data class DeviceProperties(
    val locale: String,
    val country: String?,
    val make: String,
    val model: String,
    val os: Map<String, String>
)
