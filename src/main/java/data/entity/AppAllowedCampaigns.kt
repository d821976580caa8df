/*
 * Holds two on/off switches, play and task, that both default to true, and converts them to and
 * from any kotlinx.serialization format through a hand-written serializer. The descriptor fixes
 * element 0 as "play" and element 1 as "task", and deserialize and serialize use those same
 * indices, so the three must change together. A key missing from the input leaves its true default
 * in place, and a true value may be left out of the output.
 */
package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

@Serializable(with = AppAllowedCampaigns.AppAllowedCampaignsSerializer::class)
data class AppAllowedCampaigns(
    //Will enabled play campaigns
    @SerialName("play") val play: Boolean = true,
    //Will enabled task campaigns
    @SerialName("task") val task: Boolean = true,
){
    /**
     * The opt-ins make the library-internal UnknownFieldException available to the decoding loop
     * below.
     */
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object AppAllowedCampaignsSerializer : KSerializer<AppAllowedCampaigns> {
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.AppAllowedCampaigns") {
                element("play", Boolean.serializer().descriptor, isOptional = true)
                element("task", Boolean.serializer().descriptor, isOptional = true)
            }

        override fun deserialize(decoder: Decoder): AppAllowedCampaigns = decoder.decodeStructure(descriptor) {
            var play = true
            var task = true

            // Sequential formats hand over both elements in descriptor order, so no index lookup
            // is needed and both values are read directly.
            if (decodeSequentially()) {
                play = decodeBooleanElement(descriptor, 0)
                task = decodeBooleanElement(descriptor, 1)
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> play = decodeBooleanElement(descriptor, 0)
                        1 -> task = decodeBooleanElement(descriptor, 1)
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            AppAllowedCampaigns(play, task)
        }

        override fun serialize(encoder: Encoder, value: AppAllowedCampaigns) = encoder.encodeStructure(descriptor) {
            // With a format that skips defaults, play=false and task=true encode as only play:
            // false, and reading that back restores task as true.
            if (shouldEncodeElementDefault(descriptor, 0) || value.play != true) {
                encodeBooleanElement(descriptor, 0, value.play)
            }
            if (shouldEncodeElementDefault(descriptor, 1) || value.task != true) {
                encodeBooleanElement(descriptor, 1, value.task)
            }
        }
    }
}
