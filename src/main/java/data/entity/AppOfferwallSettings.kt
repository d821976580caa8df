/*
 * Holds offerwall settings made of one nullable type string, and converts them to and from a
 * structured format through a hand-written kotlinx.serialization serializer. The serializer writes
 * and reads a single element under the key "type" at index 0. Reading accepts both sequential
 * decoders and key-by-key decoders, and a bit mask records whether the key was seen. A missing key
 * fails decoding even though the value itself may be null. Equality, hash code and text form all
 * rest on type alone.
 */
package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class AppOfferwallSettings(
    val type: String?
) {
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object AppOfferwallSettingsSerializer : KSerializer<AppOfferwallSettings> {
        override val descriptor = buildClassSerialDescriptor(
            "com.fentavio.tellalio.data.entity.AppOfferwallSettings"
        ) {
            element("type", String.serializer().nullable.descriptor)
        }

        override fun serialize(encoder: Encoder, value: AppOfferwallSettings) {
            val enc = encoder.beginStructure(descriptor)
            enc.encodeNullableSerializableElement(descriptor, 0, String.serializer(), value.type)
            enc.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): AppOfferwallSettings {
            val dec = decoder.beginStructure(descriptor)
            // Starts at 1 because the sequential path always reads index 0, so the field counts as
            // seen there. The key-by-key path resets it to 0 and sets it only when the key
            // actually arrives.
            var seenMask = 1
            var type: String? = null
            if (dec.decodeSequentially()) {
                type = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), null)
            } else {
                var flag = true
                seenMask = 0
                while (flag) {
                    when (val i = dec.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> flag = false
                        0 -> { // 'type'
                            // The current value is passed as the previous value, so a repeated key
                            // replaces the earlier string.
                            type = dec.decodeNullableSerializableElement(descriptor, 0, String.serializer(), type)
                            seenMask = 1
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            dec.endStructure(descriptor)
            // 'type' is required
            if (1 != (seenMask and 1)) {
                // Reached only on the key-by-key path when "type" never appeared, for example for
                // an empty object.
                throwMissingFieldException(seenMask, 1, descriptor)
            }
            return AppOfferwallSettings(type)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppOfferwallSettings) return false

        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // A null type hashes to 0, which fits equals, where two null types compare equal.
        return type?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AppOfferwallSettings(type=$type)"
    }


}
