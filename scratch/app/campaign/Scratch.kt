package app.campaign
import kotlinx.serialization.Serializable
@Serializable data class AppSupportData(val token: String) { companion object { val AppSupportDataSerializer = serializer() } }
