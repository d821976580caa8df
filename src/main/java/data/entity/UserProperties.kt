/*
 * Carries an advertising id, user id, device id, user segment and an optional string-to-string map
 * under ab_set, with a hand-written serializer that BaseRequestProperties uses for its user block.
 * All five keys are required when reading; ab_set may hold null but must still appear. Writing
 * always emits all five in descriptor order, including a null ab_set, so any output of serialize
 * meets the key rules of deserialize.
 */
package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = UserProperties.UserPropertiesSerializer::class)
internal data class UserProperties(
    @SerialName("ad_id") val advertisingId: String,
    @SerialName("user_id") val userId: String,
    @SerialName("device_id") val deviceId: String,
    @SerialName("user_segment") val userSegment: String,
    @SerialName("ab_set") val abSets: Map<String, String>?,
) {
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object UserPropertiesSerializer : KSerializer<UserProperties> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.UserProperties") {
                element("ad_id", String.serializer().descriptor)
                element("user_id", String.serializer().descriptor)
                element("device_id", String.serializer().descriptor)
                element("user_segment", String.serializer().descriptor)
                // The map element is nullable but not optional, which is why a null value is
                // accepted while an absent key is not.
                element("ab_set", MapSerializer(String.serializer(), String.serializer()).nullable.descriptor)
            }

        /**
         * The locals start out null, so the loop can accept keys in any order. The mask decides
         * what is missing, not the nulls, because abSets may legitimately be null.
         */
        override fun deserialize(decoder: Decoder): UserProperties = decoder.decodeStructure(descriptor) {
            var advertisingId: String? = null
            var userId: String? = null
            var deviceId: String? = null
            var userSegment: String? = null
            var abSets: Map<String, String>? = null
            // Bit n is set once element n has been read; all five are required
            var seen = 0
            // Sequential formats deliver all five elements in order, so every bit is set at once
            // with 0x1f.
            if (decodeSequentially()) {
                advertisingId = decodeStringElement(descriptor, 0)
                userId = decodeStringElement(descriptor, 1)
                deviceId = decodeStringElement(descriptor, 2)
                userSegment = decodeStringElement(descriptor, 3)
                abSets = decodeNullableSerializableElement(descriptor, 4, MapSerializer(String.serializer(), String.serializer()), null)
                seen = 0x1f
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            advertisingId = decodeStringElement(descriptor, 0)
                            seen = seen or 0x01
                        }
                        1 -> {
                            userId = decodeStringElement(descriptor, 1)
                            seen = seen or 0x02
                        }
                        2 -> {
                            deviceId = decodeStringElement(descriptor, 2)
                            seen = seen or 0x04
                        }
                        3 -> {
                            userSegment = decodeStringElement(descriptor, 3)
                            seen = seen or 0x08
                        }
                        4 -> {
                            // An explicit null still sets bit 0x10, so {"ab_set": null} passes the
                            // check below while leaving abSets null.
                            abSets = decodeNullableSerializableElement(descriptor, 4, MapSerializer(String.serializer(), String.serializer()), abSets)
                            seen = seen or 0x10
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Example: input without ab_set stops at seen 0x0f, and 0x0f and 0x1f is 0x0f, so
            // decoding fails for ab_set. A missing ad_id instead leaves 0x1e and fails for ad_id.
            // The four !! assertions below rely on this check.
            if ((seen and 0x1f) != 0x1f) {
                throwMissingFieldException(seen, 0x1f, descriptor)
            }
            UserProperties(advertisingId!!, userId!!, deviceId!!, userSegment!!, abSets)
        }

        override fun serialize(encoder: Encoder, value: UserProperties) = encoder.encodeStructure(descriptor) {
            encodeStringElement(descriptor, 0, value.advertisingId)
            encodeStringElement(descriptor, 1, value.userId)
            encodeStringElement(descriptor, 2, value.deviceId)
            encodeStringElement(descriptor, 3, value.userSegment)
            // abSets is written even when null, which keeps the key present so the required-key
            // rule holds when the data is read back.
            encodeNullableSerializableElement(descriptor, 4, MapSerializer(String.serializer(), String.serializer()), value.abSets)
        }
    }
}
