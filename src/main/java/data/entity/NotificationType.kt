/*
 * Lists the notification kinds, each tied to the wire string in value, and converts them to and
 * from a string primitive through a nested serializer. The serializer reports the companion's
 * descriptor. It matches incoming strings exactly and maps any unrecognized string to Default.
 */
package data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = NotificationType.NotificationTypeSerializer::class)
enum class NotificationType(val value: String) {
    Default("DEFAULT"),
    SecondChance("SECOND_CHANCE");

    companion object {
        /**
         * Shared instance. Its descriptor getter returns the companion's descriptor declared
         * below.
         */
        val serializer = NotificationTypeSerializer()
        private val serializerProvider = { serializer }
        private val serializerLazy = lazy(LazyThreadSafetyMode.PUBLICATION, serializerProvider)

        val descriptor = PrimitiveSerialDescriptor(
            "AppNotificationType",
            PrimitiveKind.STRING
        )
    }

    class NotificationTypeSerializer : KSerializer<NotificationType?> {
        override val descriptor: SerialDescriptor
            get() = NotificationType.descriptor

        override fun serialize(encoder: Encoder, value: NotificationType?) {
            // A null value writes nothing to the encoder.
            if (value != null) {
                encoder.encodeString(value.value)
            }
        }

        /**
         * Matching is exact and case-sensitive, so "default" or an unknown kind also falls to the
         * else branch and yields Default.
         */
        override fun deserialize(decoder: Decoder) = when (decoder.decodeString()) {
            "DEFAULT" -> Default
            "SECOND_CHANCE" -> SecondChance
            else -> Default
        }

    }
}
