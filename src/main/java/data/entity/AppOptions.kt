/*
 * Pairs optional app settings with optional offerwall settings and serializes them under the keys
 * "app_settings" and "offerwall_settings" through a hand-written kotlinx.serialization serializer.
 * Both elements are written in index order, and the offerwall part goes through
 * AppOfferwallSettings' own serializer. Reading records each key it sees as a bit, 1 for
 * app_settings and 2 for offerwall_settings. It fails with a missing-field error unless both bits
 * are set, although either value may be an explicit null. Equality and hashing combine the two
 * parts.
 */
package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@Serializable(with = AppOptions.AppOptionsSerializer::class)
class AppOptions(
    val appSettings: AppSettings?,
    val offerwallOptions: AppOfferwallSettings?
) {

    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object AppOptionsSerializer : KSerializer<AppOptions> {
        /**
         * Element order fixes the indices: 0 is app_settings and 1 is offerwall_settings. The
         * encode calls, the decode branches and the mask bits all rely on this order.
         */
        override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
            "com.fentavio.tellalio.data.entity.AppOptions"
        ) {
            element("app_settings", AppSettings.serializer().nullable.descriptor)
            // The property offerwallOptions is stored under the key offerwall_settings, so the
            // property name and the key differ.
            element("offerwall_settings", AppOfferwallSettings.AppOfferwallSettingsSerializer.nullable.descriptor)
        }

        override fun serialize(encoder: Encoder, value: AppOptions) {
            val enc = encoder.beginStructure(descriptor)
            enc.encodeNullableSerializableElement(
                descriptor, 0,
                AppSettings.serializer(), value.appSettings
            )
            enc.encodeNullableSerializableElement(
                descriptor, 1,
                AppOfferwallSettings.AppOfferwallSettingsSerializer, value.offerwallOptions
            )
            enc.endStructure(descriptor)
        }

        override fun deserialize(decoder: Decoder): AppOptions {
            val dec = decoder.beginStructure(descriptor)
            // Bit value 1 marks app_settings and bit value 2 marks offerwall_settings. Both
            // branches below assign the mask before it is checked after endStructure.
            var seenMask: Int
            var offerwallOptions: AppOfferwallSettings? = null
            var appSettings: AppSettings? = null
            if (dec.decodeSequentially()) {
                appSettings = dec.decodeNullableSerializableElement(
                    descriptor, 0,
                    AppSettings.serializer(), null
                )
                offerwallOptions = dec.decodeNullableSerializableElement(
                    descriptor, 1,
                    AppOfferwallSettings.AppOfferwallSettingsSerializer, null
                )
                // A sequential decoder supplies every element in order, so both bits are set at
                // once (1 or 2 = 3).
                seenMask = 3
            } else {
                var flag = true
                seenMask = 0
                // Keys may arrive in any order. OR-ing each bit keeps the bits of keys already
                // seen, and passing the current value as previous lets a repeated key replace it.
                while (flag) {
                    when (val i = dec.decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> flag = false
                        0 -> { // 'appSettings'
                            appSettings = dec.decodeNullableSerializableElement(
                                descriptor, 0,
                                AppSettings.serializer(), appSettings
                            )
                            seenMask = seenMask or 1
                        }
                        1 -> { // 'offerwallOptions'
                            offerwallOptions = dec.decodeNullableSerializableElement(
                                descriptor, 1,
                                AppOfferwallSettings.AppOfferwallSettingsSerializer, offerwallOptions
                            )
                            seenMask = seenMask or 2
                        }
                        else -> throw UnknownFieldException(
                            i
                        )
                    }
                }
            }
            dec.endStructure(descriptor)
            // both fields are required
            if (3 != (seenMask and 3)) {
                // Example: input holding only app_settings leaves the mask at 1, and 1 and 3 = 1,
                // not 3, so decoding throws. Input holding both keys, even with null values, gives
                // 3 and passes.
                throwMissingFieldException(seenMask, 3, descriptor)
            }
            return AppOptions(appSettings, offerwallOptions)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppOptions) return false

        if (appSettings != other.appSettings) return false
        if (offerwallOptions != other.offerwallOptions) return false

        return true
    }

    override fun hashCode(): Int {
        var result = appSettings?.hashCode() ?: 0
        // Uses the usual factor of 31. A null part contributes 0, consistent with equals treating
        // two nulls as equal.
        result = 31 * result + (offerwallOptions?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "AppOptions(appSettings=$appSettings, offerwallOptions=$offerwallOptions)"
    }


}
