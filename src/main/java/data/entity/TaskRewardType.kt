/*
 * Defines reward tiers whose wire form is an uppercase label, with the enum's companion serving as
 * its own nullable serializer.
 */
package data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = TaskRewardType.Companion::class)
enum class TaskRewardType(val label: String) {
    Common("COMMON"),
    Epic("EPIC"),
    Legendary("LEGENDARY");

    companion object : KSerializer<TaskRewardType?> {
        /**
         * Lists the three tiers plus null, matching every value the deserializer can return.
         */
        val allTypes: List<TaskRewardType?> = listOf(Common, Epic, Legendary, null)

        /**
         * A primitive string kind makes formats treat each tier as a bare string.
         */
        override val descriptor: SerialDescriptor =
            PrimitiveSerialDescriptor("TaskRewardType", PrimitiveKind.STRING)

        // Unknown labels decode to null instead of failing
        override fun deserialize(decoder: Decoder): TaskRewardType? =
            when (decoder.decodeString()) {
                "COMMON" -> Common
                "EPIC" -> Epic
                "LEGENDARY" -> Legendary
                else -> null
            }

        override fun serialize(encoder: Encoder, value: TaskRewardType?) {
            // A null value writes nothing, so the encoder gets no string for it.
            value?.label?.let { encoder.encodeString(it) }
        }
    }
}
