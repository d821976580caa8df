/*
 * Bundles the user, device, app, app-user and option blocks with an SDK version, platform name and
 * request timestamp, and gives the bundle a hand-written serializer. Nested blocks go to their own
 * serializers, and the user block goes through UserProperties.UserPropertiesSerializer directly.
 * On reading, all eight elements must be present, even sdk_version and platform, whose constructor
 * defaults apply only when the object is built in code. A missing element raises a missing-field
 * error before any value is used. On writing, every element is always emitted in descriptor order.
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

@Serializable(with = BaseRequestProperties.BaseRequestPropertiesSerializer::class)
internal data class BaseRequestProperties(
    @SerialName("user") val userProperties: UserProperties,
    @SerialName("device") val deviceProperties: DeviceProperties,
    @SerialName("app") val appProperties: AppProperties,
    @SerialName("app_user") val appUserProperties: AppUserProperties,
    @SerialName("options") val options: AppOptions,
    @SerialName("sdk_version") val sdkVersion: String = "2.3.1",
    @SerialName("platform") val platform: String = "android",
    @SerialName("r_ts") val requestTimestamp: Long,
) {
    /**
     * InternalSerializationApi is opted into for UnknownFieldException and
     * throwMissingFieldException, which are library-internal helpers.
     */
    @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
    internal object BaseRequestPropertiesSerializer : KSerializer<BaseRequestProperties> {
        /**
         * The element order here is the index used by deserialize and serialize. Reordering or
         * inserting an element means changing all three together.
         */
        override val descriptor: SerialDescriptor =
            buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.BaseRequestProperties") {
                element("user", UserProperties.UserPropertiesSerializer.descriptor)
                element("device", DeviceProperties.serializer().descriptor)
                element("app", AppProperties.serializer().descriptor)
                element("app_user", AppUserProperties.serializer().descriptor)
                element("options", AppOptions.serializer().descriptor)
                element("sdk_version", String.serializer().descriptor)
                element("platform", String.serializer().descriptor)
                element("r_ts", Long.serializer().descriptor)
            }

        /**
         * Each element is collected into a local first, because the constructor needs all of them
         * at once and the input may present keys in any order.
         */
        override fun deserialize(decoder: Decoder): BaseRequestProperties = decoder.decodeStructure(descriptor) {
            var userProperties: UserProperties? = null
            var deviceProperties: DeviceProperties? = null
            var appProperties: AppProperties? = null
            var appUserProperties: AppUserProperties? = null
            var options: AppOptions? = null
            var sdkVersion: String? = null
            var platform: String? = null
            // requestTimestamp is a non-null Long, so only bit 0x80 in seen, and no null check,
            // tells whether r_ts was actually read.
            var requestTimestamp: Long = 0
            // Bit n is set once element n has been read; all eight are required
            var seen = 0
            // In sequential mode every element arrives in order and none can be skipped, so the
            // mask is set to 0xff at once. Null is passed as the previous value because nothing
            // has been read yet.
            if (decodeSequentially()) {
                userProperties = decodeSerializableElement(descriptor, 0, UserProperties.UserPropertiesSerializer, null)
                deviceProperties = decodeSerializableElement(descriptor, 1, DeviceProperties.serializer(), null)
                appProperties = decodeSerializableElement(descriptor, 2, AppProperties.serializer(), null)
                appUserProperties = decodeSerializableElement(descriptor, 3, AppUserProperties.serializer(), null)
                options = decodeSerializableElement(descriptor, 4, AppOptions.serializer(), null)
                sdkVersion = decodeStringElement(descriptor, 5)
                platform = decodeStringElement(descriptor, 6)
                requestTimestamp = decodeLongElement(descriptor, 7)
                seen = 0xff
            } else {
                while (true) {
                    when (val index = decodeElementIndex(descriptor)) {
                        0 -> {
                            // Passing the value read so far as previousValue lets the format or
                            // nested serializer take an earlier occurrence of the same key into
                            // account.
                            userProperties = decodeSerializableElement(descriptor, 0, UserProperties.UserPropertiesSerializer, userProperties)
                            seen = seen or 0x01
                        }
                        1 -> {
                            deviceProperties = decodeSerializableElement(descriptor, 1, DeviceProperties.serializer(), deviceProperties)
                            seen = seen or 0x02
                        }
                        2 -> {
                            appProperties = decodeSerializableElement(descriptor, 2, AppProperties.serializer(), appProperties)
                            seen = seen or 0x04
                        }
                        3 -> {
                            appUserProperties = decodeSerializableElement(descriptor, 3, AppUserProperties.serializer(), appUserProperties)
                            seen = seen or 0x08
                        }
                        4 -> {
                            options = decodeSerializableElement(descriptor, 4, AppOptions.serializer(), options)
                            seen = seen or 0x10
                        }
                        5 -> {
                            sdkVersion = decodeStringElement(descriptor, 5)
                            seen = seen or 0x20
                        }
                        6 -> {
                            platform = decodeStringElement(descriptor, 6)
                            seen = seen or 0x40
                        }
                        7 -> {
                            requestTimestamp = decodeLongElement(descriptor, 7)
                            seen = seen or 0x80
                        }
                        // Indices outside 0 to 7 match no descriptor element, so any other index
                        // reported by the decoder ends decoding with UnknownFieldException.
                        CompositeDecoder.DECODE_DONE -> break
                        else -> throw UnknownFieldException(index)
                    }
                }
            }
            // Example: input without r_ts leaves seen at 0x7f, and 0x7f and 0xff is 0x7f, not
            // 0xff, so the call throws and names the absent field. Passing this check is what
            // keeps the !! assertions below from failing.
            if ((seen and 0xff) != 0xff) {
                throwMissingFieldException(seen, 0xff, descriptor)
            }
            BaseRequestProperties(
                userProperties!!,
                deviceProperties!!,
                appProperties!!,
                appUserProperties!!,
                options!!,
                sdkVersion!!,
                platform!!,
                requestTimestamp
            )
        }

        /**
         * Unlike AppAllowedCampaigns, no element is skipped when it equals its default, so
         * sdk_version "2.3.1" and platform "android" are always written.
         */
        override fun serialize(encoder: Encoder, value: BaseRequestProperties) = encoder.encodeStructure(descriptor) {
            encodeSerializableElement(descriptor, 0, UserProperties.UserPropertiesSerializer, value.userProperties)
            encodeSerializableElement(descriptor, 1, DeviceProperties.serializer(), value.deviceProperties)
            encodeSerializableElement(descriptor, 2, AppProperties.serializer(), value.appProperties)
            encodeSerializableElement(descriptor, 3, AppUserProperties.serializer(), value.appUserProperties)
            encodeSerializableElement(descriptor, 4, AppOptions.serializer(), value.options)
            encodeStringElement(descriptor, 5, value.sdkVersion)
            encodeStringElement(descriptor, 6, value.platform)
            encodeLongElement(descriptor, 7, value.requestTimestamp)
        }
    }
}
