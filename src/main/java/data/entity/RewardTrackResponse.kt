/*
 * Carries two optional lists of package identifiers, approved and blocked, and maps them to the
 * keys "approve_ids" and "blocked_ids" through a hand-written kotlinx.serialization serializer.
 * Decoding reads the lists either in index order or key by key. It keeps no seen mask and never
 * raises a missing-field error, so an empty object decodes to two null lists. Encoding leaves out
 * a null list unless the encoder asks for default values to be written. Equality, hashing and text
 * form cover both lists.
 */
package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class RewardTrackResponse(
    val approvedPackages: List<String>?,
    val blockedPackages: List<String>?
) {
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    object RewardTrackResponseSerializer : KSerializer<RewardTrackResponse> {
        /**
         * Index 0 is approve_ids and index 1 is blocked_ids; the decode branches and the encode
         * calls rely on this order. Both are optional, so an absent key leaves
         * its property null.
         */
        override val descriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.RewardTrackResponse") {
                element("approve_ids", ListSerializer(String.serializer()).nullable.descriptor, isOptional = true)
                element("blocked_ids", ListSerializer(String.serializer()).nullable.descriptor, isOptional = true)
            }

        override fun deserialize(decoder: Decoder): RewardTrackResponse {
            val dec = decoder.beginStructure(descriptor)
            var approvedPackages: List<String>? = null
            var blockedPackages: List<String>? = null
            // A sequential decoder delivers both elements in index order, so each is read exactly
            // once with no previous value.
            if (dec.decodeSequentially()) {
                approvedPackages =
                    dec.decodeNullableSerializableElement(descriptor, 0, ListSerializer(String.serializer()), null)
                blockedPackages =
                    dec.decodeNullableSerializableElement(descriptor, 1, ListSerializer(String.serializer()), null)
            } else {
                // Otherwise keys may come in any order or be absent. DECODE_DONE ends the object, and any
                // index other than 0 or 1 throws UnknownFieldException.
                var flag = true
                while (flag) {
                    when (val i = dec.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> flag = false
                        0 -> {
                            approvedPackages =
                                dec.decodeNullableSerializableElement(descriptor, 0, ListSerializer(String.serializer()), approvedPackages)
                        }
                        1 -> {
                            blockedPackages =
                                dec.decodeNullableSerializableElement(descriptor, 1, ListSerializer(String.serializer()), blockedPackages)
                        }
                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // No presence check follows, unlike the required-field serializers, so input such as
            // {} produces an object whose two lists are both null.
            dec.endStructure(descriptor)
            return RewardTrackResponse(approvedPackages, blockedPackages)
        }

        override fun serialize(encoder: Encoder, value: RewardTrackResponse) {
            val enc = encoder.beginStructure(descriptor)
            // When the format does not encode defaults, shouldEncodeElementDefault is false, so a
            // null list is left out rather than written as null. A non-null list, even an empty
            // one, is always written.
            if (enc.shouldEncodeElementDefault(descriptor, 0) || value.approvedPackages != null) {
                enc.encodeNullableSerializableElement(
                    descriptor,
                    0,
                    ListSerializer(String.serializer()),
                    value.approvedPackages
                )
            }
            // The same rule applies to blocked_ids at index 1, decided independently of whether
            // index 0 was written.
            if (enc.shouldEncodeElementDefault(descriptor, 1) || value.blockedPackages != null) {
                enc.encodeNullableSerializableElement(
                    descriptor,
                    1,
                    ListSerializer(String.serializer()),
                    value.blockedPackages
                )
            }
            enc.endStructure(descriptor)
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RewardTrackResponse) return false

        if (approvedPackages != other.approvedPackages) return false
        if (blockedPackages != other.blockedPackages) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines both lists with the factor 31. A null list contributes 0, in line with equals
        // treating two null lists as equal.
        var result = approvedPackages?.hashCode() ?: 0
        result = 31 * result + (blockedPackages?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RewardTrackResponse(approvedPackages=$approvedPackages, blockedPackages=$blockedPackages)"
    }


}
