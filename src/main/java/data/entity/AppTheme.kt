@file:OptIn(ExperimentalSerializationApi::class)

package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

/**
 * All thirteen fields are optional and default to null, so an empty object decodes to a theme with
 * every field null.
 */
@Serializable(with = AppTheme.AppThemeSerializer::class)
data class AppTheme(
    val primaryColor: String? = null,
    val secondaryColor: String? = null,
    val highlightColor: String? = null,
    val offerCardColor: String? = null,
    val promotionHighlightColor: String? = null,
    val dailyHighlightColor: String? = null,
    val cashbackHighlightColor: String? = null,
    val secondChanceHighlightColor: String? = null,
    val commonTaskHighlightColor: String? = null,
    val epicTaskHighlightColor: String? = null,
    val legendaryTaskHighlightColor: String? = null,
    val bannerImageUrl: String? = null,
    val currencyIconUrl: String? = null,
) {
    /**
     * Element indices 0 to 12 must line up across the descriptor, both branches of deserialize,
     * serialize and the constructor arguments. Shifting one field in just one of these places
     * moves values into the wrong properties.
     */
    object AppThemeSerializer : KSerializer<AppTheme> {
        private val StringSerializer = String.serializer()
        override val descriptor: SerialDescriptor

        init {
            // A new field needs an element call at the matching index.
            val serialClassDesc = buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.AppTheme") {
                // isOptional marks the element optional, so a missing key leaves the field
                // null instead of raising a missing-field error.
                element("primary_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("secondary_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("offer_card_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("promotion_highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("daily_highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("cashback_highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("second_chance_highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("common_task_highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("epic_task_highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("legendary_task_highlight_color", StringSerializer.nullable.descriptor, isOptional = true)
                element("banner_image_url", StringSerializer.nullable.descriptor, isOptional = true)
                // The key on the wire is currency_image_url even though the property is
                // currencyIconUrl. Input has to use this key to fill the field.
                element("currency_image_url", StringSerializer.nullable.descriptor, isOptional = true)
            }
            descriptor = serialClassDesc
        }

        override fun deserialize(decoder: Decoder): AppTheme  {
            val desc = descriptor
            val decoderInput = decoder.beginStructure(desc)
            var input: String? = null
            var prop1: String? = null
            var prop2: String? = null
            var prop3: String? = null
            var prop4: String? = null
            var prop5: String? = null
            var prop6: String? = null
            var prop7: String? = null
            var prop8: String? = null
            var prop9: String? = null
            var prop10: String? = null
            var prop11: String? = null
            var prop12: String? = null
            // A true result means the format supplies every element once, in index order, so no
            // index loop is needed. A false result means keys may come in any order or be absent.
            val tmp = decoderInput.decodeSequentially()
            when (tmp) {
                true -> {
                    input = decoderInput.decodeNullableSerializableElement(desc, 0, StringSerializer, input)
                    prop1 = decoderInput.decodeNullableSerializableElement(desc, 1, StringSerializer, null)
                    prop2 = decoderInput.decodeNullableSerializableElement(desc, 2, StringSerializer, null)
                    prop3 = decoderInput.decodeNullableSerializableElement(desc, 3, StringSerializer, null)
                    prop4 = decoderInput.decodeNullableSerializableElement(desc, 4, StringSerializer, null)
                    prop5 = decoderInput.decodeNullableSerializableElement(desc, 5, StringSerializer, null)
                    prop6 = decoderInput.decodeNullableSerializableElement(desc, 6, StringSerializer, null)
                    prop7 = decoderInput.decodeNullableSerializableElement(desc, 7, StringSerializer, null)
                    prop8 = decoderInput.decodeNullableSerializableElement(desc, 8, StringSerializer, null)
                    prop9 = decoderInput.decodeNullableSerializableElement(desc, 9, StringSerializer, null)
                    prop10 = decoderInput.decodeNullableSerializableElement(desc, 10, StringSerializer, null)
                    prop11 = decoderInput.decodeNullableSerializableElement(desc, 11, StringSerializer, null)
                    prop12 = decoderInput.decodeNullableSerializableElement(desc, 12, StringSerializer, null)
                }
                else -> {
                    var cond = true
                    while (cond) {
                        // An index of -1 marks the end of the object. Any index outside 0 to 12
                        // throws UnknownFieldException, so a format only gets past unrecognized
                        // keys if it skips them before this point.
                        when (val indexInput = decoderInput.decodeElementIndex(desc)) {
                            -1 -> {
                                cond = false
                            }
                            0 -> {
                                // The current value is passed as the previous one, so if a key
                                // repeats, the later string replaces the earlier one.
                                input = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    input,
                                )
                            }
                            1 -> {
                                prop1 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop1,
                                )
                            }
                            2 -> {
                                prop2 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop2,
                                )
                            }
                            3 -> {
                                prop3 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop3,
                                )
                            }
                            4 -> {
                                prop4 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop4,
                                )
                            }
                            5 -> {
                                prop5 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop5,
                                )
                            }
                            6 -> {
                                prop6 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop6,
                                )
                            }
                            7 -> {
                                prop7 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop7,
                                )
                            }
                            8 -> {
                                prop8 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop8,
                                )
                            }
                            9 -> {
                                prop9 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop9,
                                )
                            }
                            10 -> {
                                prop10 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop10,
                                )
                            }
                            11 -> {
                                prop11 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop11,
                                )
                            }
                            12 -> {
                                prop12 = decoderInput.decodeNullableSerializableElement(
                                    desc,
                                    indexInput,
                                    StringSerializer,
                                    prop12,
                                )
                            }
                            else -> throw UnknownFieldException(indexInput)
                        }
                    }
                }
            }
            // endStructure must come after all elements are read and before the object is built,
            // so the decoder consumes the end of the object.
            decoderInput.endStructure(desc)
            return AppTheme(
                primaryColor = input,
                secondaryColor = prop1,
                highlightColor = prop2,
                offerCardColor = prop3,
                promotionHighlightColor = prop4,
                dailyHighlightColor = prop5,
                cashbackHighlightColor = prop6,
                secondChanceHighlightColor = prop7,
                commonTaskHighlightColor = prop8,
                epicTaskHighlightColor = prop9,
                legendaryTaskHighlightColor = prop10,
                bannerImageUrl = prop11,
                currencyIconUrl = prop12,
            )
        }

        override fun serialize(encoder: Encoder, value: AppTheme)  {
            val desc = descriptor
            val objOutput = encoder.beginStructure(desc)
            // A null field is written only when the format asks for defaults to be encoded. For
            // example, a theme with only primaryColor set produces one key, while one with all
            // nulls produces an empty object.
            if (objOutput.shouldEncodeElementDefault(desc, 0) || value.primaryColor != null)
                objOutput.encodeNullableSerializableElement(desc, 0, StringSerializer, value.primaryColor)
            if (objOutput.shouldEncodeElementDefault(desc, 1) || value.secondaryColor != null)
                objOutput.encodeNullableSerializableElement(desc, 1, StringSerializer, value.secondaryColor)
            if (objOutput.shouldEncodeElementDefault(desc, 2) || value.highlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 2, StringSerializer, value.highlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 3) || value.offerCardColor != null)
                objOutput.encodeNullableSerializableElement(desc, 3, StringSerializer, value.offerCardColor)
            if (objOutput.shouldEncodeElementDefault(desc, 4) || value.promotionHighlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 4, StringSerializer, value.promotionHighlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 5) || value.dailyHighlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 5, StringSerializer, value.dailyHighlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 6) || value.cashbackHighlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 6, StringSerializer, value.cashbackHighlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 7) || value.secondChanceHighlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 7, StringSerializer, value.secondChanceHighlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 8) || value.commonTaskHighlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 8, StringSerializer, value.commonTaskHighlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 9) || value.epicTaskHighlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 9, StringSerializer, value.epicTaskHighlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 10) || value.legendaryTaskHighlightColor != null)
                objOutput.encodeNullableSerializableElement(desc, 10, StringSerializer, value.legendaryTaskHighlightColor)
            if (objOutput.shouldEncodeElementDefault(desc, 11) || value.bannerImageUrl != null)
                objOutput.encodeNullableSerializableElement(desc, 11, StringSerializer, value.bannerImageUrl)
            if (objOutput.shouldEncodeElementDefault(desc, 12) || value.currencyIconUrl != null)
                objOutput.encodeNullableSerializableElement(desc, 12, StringSerializer, value.currencyIconUrl)
            // Closes the object opened by beginStructure. Every element write must come before
            // this call.
            objOutput.endStructure(desc)
        }
    }
}
