/*
 * Wraps an optional list of CampaignTaskEvents stored under the campaign_levels key and converts
 * it through a custom KSerializer with a single element at index 0. Each list entry goes through
 * CampaignTaskEvents.serializer() wrapped in ListSerializer, and the list may be null on both
 * input and output.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = data.entity.TaskLevelResponse.Serializer::class)
data class TaskLevelResponse(
    @SerialName("campaign_levels")
    val campaignEvents: List<CampaignTaskEvents>? = null,
) {
    object Serializer : KSerializer<TaskLevelResponse> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.TaskLevelResponse") {
                // Optional and nullable: a missing key and an explicit null both decode to a null
                // list.
                element("campaign_levels", ListSerializer(CampaignTaskEvents.serializer()).nullable.descriptor, isOptional = true)
            }

        override fun deserialize(decoder: Decoder): TaskLevelResponse = decoder.decodeStructure(
            descriptor
        ) {
            var campaignEvents: List<CampaignTaskEvents>? = null
            // On the sequential path the single element is read once, with no earlier value to
            // merge into.
            if (decodeSequentially()) {
                campaignEvents = decodeNullableSerializableElement(
                    descriptor,
                    index = 0,
                    deserializer = ListSerializer(CampaignTaskEvents.serializer()),
                    previousValue = null
                )
            } else {
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break

                        // The current value is passed as previousValue, so a repeated key hands
                        // the earlier list to the decoder; the first read starts from null.
                        0 -> campaignEvents = decodeNullableSerializableElement(
                            descriptor,
                            index = 0,
                            deserializer = ListSerializer(CampaignTaskEvents.serializer()),
                            previousValue = campaignEvents
                        )

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            return@decodeStructure TaskLevelResponse(campaignEvents)
        }

        override fun serialize(encoder: Encoder, value: TaskLevelResponse) {
            encoder.encodeStructure(
                descriptor
            ) {
                // A null list is left out unless the format asks for defaults to be written; any
                // non-null list, even an empty one, is always written.
                if (shouldEncodeElementDefault(
                        descriptor,
                        0
                    ) || value.campaignEvents != null
                ) {
                    encodeNullableSerializableElement(
                        descriptor,
                        0,
                        ListSerializer(CampaignTaskEvents.serializer()),
                        value.campaignEvents
                    )
                }
            }
        }
    }
}
