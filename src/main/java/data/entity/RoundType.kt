/*
 * Lists two rounding modes, tied to the wire strings "DECIMAL" and "CEIL", and converts them
 * through a string primitive serializer. That serializer is non-nullable and reports the
 * companion's descriptor. Any unrecognized string decodes to Ceil.
 */
package data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = RoundType.RoundTypeSerializer::class)
enum class RoundType(val value: String) {
    Decimal("DECIMAL"),
    Ceil("CEIL");

    companion object {
        val serializer = RoundTypeSerializer()
        private val serializerProvider = { serializer }
        private val serializerLazy = lazy(LazyThreadSafetyMode.PUBLICATION, serializerProvider)

        val descriptor = PrimitiveSerialDescriptor("RoundType", PrimitiveKind.STRING)

    }

    class RoundTypeSerializer : KSerializer<RoundType> {
        override val descriptor: SerialDescriptor
            get() = RoundType.descriptor

        /**
         * Writes the value string, not the Kotlin constant name, so Decimal is written as
         * "DECIMAL".
         */
        override fun serialize(encoder: Encoder, value: RoundType) = encoder.encodeString(value.value)

        /**
         * Matching is exact, so input such as "decimal" or "FLOOR" lands in the else branch and
         * becomes Ceil.
         */
        override fun deserialize(decoder: Decoder) = when (decoder.decodeString()) {
            "DECIMAL" -> RoundType.Decimal
            "CEIL" -> RoundType.Ceil
            else -> RoundType.Ceil
        }
    }
}
