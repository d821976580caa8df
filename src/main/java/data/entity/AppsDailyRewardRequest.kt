/*
 * Wraps a list of AppDailyRewardTrack entries and an optional UserInfo for serialization under the
 * keys campaigns and user_info. The serializer decodes either sequentially or by key index,
 * recording in a bit mask which keys arrived. After closing the structure, it rejects input that
 * lacks either key. Both keys must be present, though user_info may carry null, and serialize
 * always writes both.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AppsDailyRewardRequest.AppsDailyRewardRequestSerializer::class)
data class AppsDailyRewardRequest(val campaigns: List<AppDailyRewardTrack>, val userInfo: UserInfo?) {
    object AppsDailyRewardRequestSerializer : KSerializer<AppsDailyRewardRequest> {
        override val descriptor: SerialDescriptor

        init {
            descriptor =
                buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.AppsDailyRewardRequest") {
                    // Neither is optional, which is what the seen check below enforces.
                    element("campaigns", ListSerializer(AppDailyRewardTrack.serializer()).descriptor)
                    element("user_info", UserInfo.serializer().nullable.descriptor)
                }
        }

        override fun deserialize(decoder: Decoder): AppsDailyRewardRequest  {
            val decoderInput = decoder.beginStructure(descriptor)
            var campaigns: List<AppDailyRewardTrack>? = null
            var userInfo: UserInfo? = null
            // Bit mask of keys seen: 1 for campaigns and 2 for user_info, so 3 means both arrived.
            var seen = 0
            when (decoderInput.decodeSequentially()) {
                true -> {
                    campaigns = decoderInput.decodeSerializableElement(descriptor, 0, ListSerializer(AppDailyRewardTrack.serializer()), campaigns)
                    userInfo = decoderInput.decodeNullableSerializableElement(descriptor, 1, UserInfo.serializer(), userInfo)
                    // Sequential mode reads both elements in order, so both bits are set at once.
                    seen = 3
                }
                else -> {
                    var cond = true
                    while (cond) {
                        when (val indexInput = decoderInput.decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> {
                                cond = false
                            }
                            0 -> {
                                campaigns = decoderInput.decodeSerializableElement(
                                    descriptor,
                                    indexInput,
                                    ListSerializer(AppDailyRewardTrack.serializer()),
                                    campaigns,
                                )
                                seen = seen or 1
                            }
                            1 -> {
                                userInfo = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    UserInfo.serializer(),
                                    userInfo,
                                )
                                // Set even when user_info decodes to null, because presence of the
                                // key is what the check counts, not its value.
                                seen = seen or 2
                            }
                            else -> throw UnknownFieldException(indexInput)
                        }
                    }
                }
            }
            decoderInput.endStructure(descriptor)
            // both fields are required
            if (3 != (seen and 3)) {
                throwMissingFieldException(seen, 3, descriptor)
            }
            // The bit check above guarantees the campaigns element was decoded, and
            // decodeSerializableElement yields a non-null list, so the !! cannot fail at this
            // point.
            return AppsDailyRewardRequest(
                campaigns = campaigns!!,
                userInfo = userInfo,
            )
        }

        override fun serialize(encoder: Encoder, value: AppsDailyRewardRequest)  {
            val objOutput = encoder.beginStructure(descriptor)
            objOutput.encodeSerializableElement(descriptor, 0, ListSerializer(AppDailyRewardTrack.serializer()), value.campaigns)
            // user_info is written even when null, so the output always holds both keys and passes
            // the presence check when decoded again.
            objOutput.encodeNullableSerializableElement(descriptor, 1, UserInfo.serializer(), value.userInfo)
            objOutput.endStructure(descriptor)
        }
    }
}
