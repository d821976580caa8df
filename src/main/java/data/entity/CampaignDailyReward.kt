/*
 * Pairs a campaign id with an optional list of daily reward configs and reads and writes them
 * through a hand-written serializer. Only campaign_id is required. A missing daily_config key
 * leaves the list null, and a null list is left out of the output unless the encoder is set to
 * write defaults. The mutable dailyQuestsCache sits in the class body, so the serializer neither
 * reads nor writes it, and a freshly decoded object has it null.
 */
package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = CampaignDailyReward.CampaignDailyRewardSerializer::class)
data class CampaignDailyReward(
    @SerialName("campaign_id") val campaignId : Int,
    @SerialName("daily_config") val dailyQuests: List<DailyRewardConfig>? = null
) {
    /**
     * Because it is outside the primary constructor, this field is not part of the generated
     * equals, hashCode, toString or copy. Two rewards that differ only in their caches therefore
     * still compare equal.
     */
    var dailyQuestsCache: List<DailyRewardConfig>? = null

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object CampaignDailyRewardSerializer : KSerializer<CampaignDailyReward> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.CampaignDailyReward") {
                element("campaign_id", Int.serializer().descriptor)
                // Marking the element optional matches the constructor default of null and lets
                // formats accept input without the key.
                element("daily_config", ListSerializer(DailyRewardConfig.serializer()).nullable.descriptor,
                    isOptional = true
                )
            }

        override fun deserialize(decoder: Decoder): CampaignDailyReward = decoder.decodeStructure(descriptor) {
            var campaignId = 0
            var dailyConfig: List<DailyRewardConfig>? = null
            // Bit n is set once element n has been read; only campaign_id is required
            var seen = 0

            if (decodeSequentially()) {
                campaignId = decodeIntElement(descriptor, 0)
                dailyConfig = decodeNullableSerializableElement(
                    descriptor, 1,
                    ListSerializer(DailyRewardConfig.serializer()), null
                )
                seen = 0x03
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            campaignId = decodeIntElement(descriptor, 0)
                            seen = seen or 0x01
                        }
                        1 -> {
                            // decodeNullableSerializableElement accepts an explicit null for the
                            // list as well as an actual array.
                            dailyConfig = decodeNullableSerializableElement(
                                descriptor, 1,
                                ListSerializer(DailyRewardConfig.serializer()), dailyConfig
                            )
                            seen = seen or 0x02
                        }
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Example: input holding only daily_config gives seen 0x02, and 0x02 and 0x01 is 0, so
            // decoding fails for campaign_id. Without this check, campaignId would silently stay
            // 0.
            if ((seen and 0x01) != 0x01) {
                throwMissingFieldException(seen, 0x01, descriptor)
            }
            CampaignDailyReward(campaignId, dailyConfig)
        }

        override fun serialize(encoder: Encoder, value: CampaignDailyReward) = encoder.encodeStructure(descriptor) {
            encodeIntElement(descriptor, 0, value.campaignId)
            if (shouldEncodeElementDefault(descriptor, 1) || value.dailyQuests != null) {
                encodeNullableSerializableElement(
                    descriptor, 1,
                    ListSerializer(DailyRewardConfig.serializer()), value.dailyQuests
                )
            }
        }
    }
}
