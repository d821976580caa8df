/*
 * Maps a three-value activity state to an integer code and back for kotlinx.serialization, so the
 * enum travels as a bare Int rather than as its name. The nested serializer writes the code, and
 * on decode it picks the first constant whose code matches.
 */
package data.entity

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = ActivityState.ActivityStateSerializer::class)
enum class ActivityState(val code: Int) {
    None(0),
    Resumed(1),
    Paused(2);
    companion object {
        val serializer = ActivityStateSerializer()
        val descriptor = PrimitiveSerialDescriptor("ActivityEventType", PrimitiveKind.INT)

        init {
            lazy(LazyThreadSafetyMode.PUBLICATION) { serializer }
        }
    }

    class ActivityStateSerializer : KSerializer<ActivityState> {
        override val descriptor: SerialDescriptor
            get() = ActivityState.descriptor

        override fun deserialize(decoder: Decoder): ActivityState {
            val event = decoder.decodeInt()
            // A code with no matching constant, such as 7, decodes to None instead of throwing.
            return values().firstOrNull { it.code == event } ?: None
        }

        override fun serialize(encoder: Encoder, value: ActivityState) {
            encoder.encodeInt(value.code)
        }
    }
}
