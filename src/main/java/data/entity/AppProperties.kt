/*
 * Converts an app's bundle id and version between the data class and any kotlinx.serialization
 * format through a custom KSerializer. The descriptor places app_bundle_id at index 0 and
 * app_version at index 1, and deserialize and serialize address the fields by those same indices,
 * so all three must change together. Both fields are required: decoding fails unless both arrive,
 * and encoding always writes both.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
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

@Serializable(with = data.entity.AppProperties.Serializer::class)
data class AppProperties(
    @SerialName("app_bundle_id")
    val appBundleId: String,
    @SerialName("app_version")
    val appVersion: String
) {

    object Serializer : KSerializer<AppProperties> {
        /**
         * Neither element is marked optional, so a format treats either missing key as an error
         * rather than filling in a default.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.AppProperties") {
                element("app_bundle_id", String.serializer().descriptor)
                element("app_version", String.serializer().descriptor)
            }

        override fun deserialize(decoder: Decoder): AppProperties = decoder.decodeStructure(
            descriptor
        ) {
            // one bit per required field
            var seen = 0
            var appBundleId: String = ""
            var appVersion: String = ""

            // This path runs only when the decoder promises every element in descriptor order, so
            // both are read by index and both bits are marked seen at once.
            if (decodeSequentially()) {
                appBundleId = decodeStringElement(descriptor, 0)
                appVersion = decodeStringElement(descriptor, 1)
                seen = 3
            } else {
                // Elements may arrive in any order; each sets its own bit, so app_version then
                // app_bundle_id gives seen 2, then 3. A repeated key is read again and the later
                // value wins.
                while (true) {
                    when (val i = decodeElementIndex(descriptor)) {
                        CompositeDecoder.DECODE_DONE -> break
                        0 -> {
                            appBundleId = decodeStringElement(descriptor, 0)
                            seen = seen or 1
                        }
                        1 -> {
                            appVersion = decodeStringElement(
                                descriptor,
                                index = 1
                            )
                            seen = seen or 2
                        }

                        else -> throw UnknownFieldException(i)
                    }
                }
            }
            // With only app_bundle_id present, seen is 1 and 1 and 3 gives 1, so this throws
            // rather than returning the placeholder empty strings.
            if ((seen and 3) != 3) {
                throwMissingFieldException(seen, 3, descriptor)
            }
            return@decodeStructure AppProperties(appBundleId, appVersion)
        }

        override fun serialize(encoder: Encoder, value: AppProperties) {
            encoder.encodeStructure(
                descriptor
            ) {
                encodeStringElement(
                    descriptor,
                    0,
                    value.appBundleId
                )
                encodeStringElement(
                    descriptor,
                    1,
                    value.appVersion
                )
            }
        }

    }
}
