@file:OptIn(InternalSerializationApi::class)

package data.entity

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.ArrayListSerializer
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.throwMissingFieldException

/**
 * Both keys are required on the wire. userInfo may be null, but its user_info key must still be
 * present.
 */
data class AppsDailyRewardRequest(val campaigns: List<Campaign>, val userInfo: UserInfo?) {
    object AppsDailyRewardRequestSerializer : GeneratedSerializer<AppsDailyRewardRequest> {
        override val descriptor: SerialDescriptor

        init {
            val serialClassDesc =
                PluginGeneratedSerialDescriptor("com.fentavio.tellalio.data.entity.AppsDailyRewardRequest", AppsDailyRewardRequestSerializer, 2)
            // false marks the element required, which is what the seen check below enforces.
            serialClassDesc.addElement("campaigns", false)
            serialClassDesc.addElement("user_info", false)
            descriptor = serialClassDesc
        }

        override fun childSerializers(): Array<KSerializer<*>> {
            // Campaigns go through ArrayListSerializer, so a decoded list is always an ArrayList.
            return arrayOf(ArrayListSerializer(Campaign.CampaignSerializer), UserInfo.UserInfoSerializer.nullable)
        }

        override fun deserialize(decoder: Decoder): AppsDailyRewardRequest  {
            val desc = descriptor
            val decoderInput = decoder.beginStructure(desc)
            var input: List<Campaign>? = null
            var prop1: UserInfo? = null
            // This is a bit mask of the elements read: bit 1 for campaigns, bit 2 for user_info,
            // and 3 when both were seen.
            var seen = 0
            val tmp = decoderInput.decodeSequentially()
            when (tmp) {
                true -> {
                    input = decoderInput.decodeSerializableElement(desc, 0, ArrayListSerializer(Campaign.CampaignSerializer), input)
                    prop1 = decoderInput.decodeNullableSerializableElement(desc, 1, UserInfo.UserInfoSerializer, prop1)
                    // Sequential decoding reads both elements, so both bits are set at once.
                    seen = 3
                }
                else -> {
                    var cond = true
                    while (cond) {
                        when (val indexInput = decoderInput.decodeElementIndex(desc)) {
                            -1 -> {
                                cond = false
                            }
                            0 -> {
                                input = decoderInput.decodeSerializableElement(
                                    desc,
                                    indexInput,
                                    ArrayListSerializer(Campaign.CampaignSerializer),
                                    input,
                                )
                                seen = seen or 1
                            }
                            1 -> {
                                prop1 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    UserInfo.UserInfoSerializer,
                                    prop1,
                                )
                                seen = seen or 2
                            }
                            else -> throw UnknownFieldException(indexInput)
                        }
                    }
                }
            }
            decoderInput.endStructure(desc)
            // both fields are required
            if (3 != (seen and 3)) {
                // For example, seen = 1 (campaigns only) or 2 (user_info only) fails here, and the
                // error names the missing element.
                throwMissingFieldException(seen, 3, descriptor)
            }
            return AppsDailyRewardRequest(
                campaigns = input as List<Campaign>,
                userInfo = prop1,
            )
        }

        override fun serialize(encoder: Encoder, value: AppsDailyRewardRequest)  {
            val desc = descriptor
            val objOutput = encoder.beginStructure(desc)
            // Both elements are written unconditionally, so a null userInfo is encoded as an
            // explicit null and passes the required check on decode.
            objOutput.encodeSerializableElement(desc, 0, ArrayListSerializer(Campaign.CampaignSerializer), value.campaigns)
            objOutput.encodeNullableSerializableElement(desc, 1, UserInfo.UserInfoSerializer, value.userInfo)
            objOutput.endStructure(desc)
        }
    }
}
