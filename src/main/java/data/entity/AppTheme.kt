/*
 * Holds a set of optional theme strings (colors plus two image URLs) and converts them to and from
 * snake_case keys through a hand-written kotlinx.serialization serializer. The serializer's
 * descriptor names each key once. Deserialize reads either a fixed sequence or index by index
 * until the end marker, collecting values in locals before it builds the AppTheme. Serialize
 * writes each field back under the same index. Every field defaults to null, so input with no keys
 * decodes to an all-null instance. The currencyIconUrl property is keyed as currency_image_url,
 * not by its own name.
 */
@file:OptIn(ExperimentalSerializationApi::class)

package data.entity

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor

/**
 * Naming the serializer here makes AppTheme.serializer() and every nested use of AppTheme go
 * through AppThemeSerializer instead of a plugin-generated one.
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
        /**
         * One shared String serializer. Each element declares its nullable descriptor, while the
         * decode and encode calls below take the serializer itself and rely on the nullable
         * element methods to handle null values.
         */
        private val StringSerializer = String.serializer()
        /**
         * Assigned exactly once in init. Its element order defines the indices 0 to 12 that every
         * decode and encode call below refers to.
         */
        override val descriptor: SerialDescriptor

        init {
            // A new field needs an element call at the matching index.
            descriptor = buildClassSerialDescriptor("com.fentavio.tellalio.data.entity.AppTheme") {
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
                // The key is currency_image_url even though the property is currencyIconUrl, so
                // input must use this spelling. A key named after the property does not map to
                // index 12.
                element("currency_image_url", StringSerializer.nullable.descriptor, isOptional = true)
            }
        }

        /**
         * Reads into thirteen null-initialized locals and constructs AppTheme only at the end, so
         * any key absent from the input stays null. beginStructure and endStructure must bracket
         * every element read.
         */
        override fun deserialize(decoder: Decoder): AppTheme  {
            val decoderInput = decoder.beginStructure(descriptor)
            var primaryColor: String? = null
            var secondaryColor: String? = null
            var highlightColor: String? = null
            var offerCardColor: String? = null
            var promotionHighlightColor: String? = null
            var dailyHighlightColor: String? = null
            var cashbackHighlightColor: String? = null
            var secondChanceHighlightColor: String? = null
            var commonTaskHighlightColor: String? = null
            var epicTaskHighlightColor: String? = null
            var legendaryTaskHighlightColor: String? = null
            var bannerImageUrl: String? = null
            var currencyIconUrl: String? = null
            // A true result means the format promises every element in descriptor order without
            // index lookup, so the first branch reads 0 to 12 straight through. Formats that
            // answer false go through the index loop instead.
            when (decoderInput.decodeSequentially()) {
                true -> {
                    // Passing primaryColor here and null on the other lines comes to the same
                    // thing, because every local is still null at this point.
                    primaryColor = decoderInput.decodeNullableSerializableElement(descriptor, 0, StringSerializer, primaryColor)
                    secondaryColor = decoderInput.decodeNullableSerializableElement(descriptor, 1, StringSerializer, null)
                    highlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 2, StringSerializer, null)
                    offerCardColor = decoderInput.decodeNullableSerializableElement(descriptor, 3, StringSerializer, null)
                    promotionHighlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 4, StringSerializer, null)
                    dailyHighlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 5, StringSerializer, null)
                    cashbackHighlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 6, StringSerializer, null)
                    secondChanceHighlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 7, StringSerializer, null)
                    commonTaskHighlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 8, StringSerializer, null)
                    epicTaskHighlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 9, StringSerializer, null)
                    legendaryTaskHighlightColor = decoderInput.decodeNullableSerializableElement(descriptor, 10, StringSerializer, null)
                    bannerImageUrl = decoderInput.decodeNullableSerializableElement(descriptor, 11, StringSerializer, null)
                    // Sequential mode reads all 13 elements unconditionally and cannot notice a
                    // missing one, so a format using it must supply every index, null or not.
                    currencyIconUrl = decoderInput.decodeNullableSerializableElement(descriptor, 12, StringSerializer, null)
                }
                else -> {
                    // cond flips to false only on DECODE_DONE. Any other way out of the loop is
                    // the thrown exception.
                    var cond = true
                    while (cond) {
                        // DECODE_DONE marks the end of the object. Any index outside 0 to 12
                        // throws UnknownFieldException, so a format only gets past unrecognized
                        // keys if it skips them before this point.
                        when (val indexInput = decoderInput.decodeElementIndex(descriptor)) {
                            CompositeDecoder.DECODE_DONE -> {
                                cond = false
                            }
                            // Each branch passes the current local as previousValue. If the same
                            // key appears twice, the later read is assigned over the earlier
                            // value.
                            0 -> {
                                primaryColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    primaryColor,
                                )
                            }
                            1 -> {
                                secondaryColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    secondaryColor,
                                )
                            }
                            2 -> {
                                highlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    highlightColor,
                                )
                            }
                            3 -> {
                                offerCardColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    offerCardColor,
                                )
                            }
                            4 -> {
                                promotionHighlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    promotionHighlightColor,
                                )
                            }
                            5 -> {
                                dailyHighlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    dailyHighlightColor,
                                )
                            }
                            6 -> {
                                cashbackHighlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    cashbackHighlightColor,
                                )
                            }
                            7 -> {
                                secondChanceHighlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    secondChanceHighlightColor,
                                )
                            }
                            8 -> {
                                commonTaskHighlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    commonTaskHighlightColor,
                                )
                            }
                            9 -> {
                                epicTaskHighlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    epicTaskHighlightColor,
                                )
                            }
                            10 -> {
                                legendaryTaskHighlightColor = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    legendaryTaskHighlightColor,
                                )
                            }
                            11 -> {
                                bannerImageUrl = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    bannerImageUrl,
                                )
                            }
                            // Index 12 is the last valid one. A field added at index 13 needs its
                            // own branch here, or its key falls into the else and throws.
                            12 -> {
                                currencyIconUrl = decoderInput.decodeNullableSerializableElement(
                                    descriptor,
                                    indexInput,
                                    StringSerializer,
                                    currencyIconUrl,
                                )
                            }
                            else -> throw UnknownFieldException(indexInput)
                        }
                    }
                }
            }
            // Runs after both branches and before construction, so the format can finish reading
            // the object. An early return that skips it would leave the decoder inside the
            // structure.
            decoderInput.endStructure(descriptor)
            // Named arguments tie each local to its property, so this call does not depend on
            // constructor parameter order. Only the indices above do.
            return AppTheme(
                primaryColor = primaryColor,
                secondaryColor = secondaryColor,
                highlightColor = highlightColor,
                offerCardColor = offerCardColor,
                promotionHighlightColor = promotionHighlightColor,
                dailyHighlightColor = dailyHighlightColor,
                cashbackHighlightColor = cashbackHighlightColor,
                secondChanceHighlightColor = secondChanceHighlightColor,
                commonTaskHighlightColor = commonTaskHighlightColor,
                epicTaskHighlightColor = epicTaskHighlightColor,
                legendaryTaskHighlightColor = legendaryTaskHighlightColor,
                bannerImageUrl = bannerImageUrl,
                currencyIconUrl = currencyIconUrl,
            )
        }

        /**
         * Writes only non-null fields unless the format asks for defaults. For example,
         * AppTheme(primaryColor = "x") with a format whose shouldEncodeElementDefault returns
         * false emits just primary_color. Reading that back gives an equal AppTheme, since absent
         * keys decode to null.
         */
        override fun serialize(encoder: Encoder, value: AppTheme)  {
            val objOutput = encoder.beginStructure(descriptor)
            // When shouldEncodeElementDefault returns true, null fields are still written as
            // explicit nulls, so the output then carries all 13 keys.
            if (objOutput.shouldEncodeElementDefault(descriptor, 0) || value.primaryColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 0, StringSerializer, value.primaryColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 1) || value.secondaryColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 1, StringSerializer, value.secondaryColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 2) || value.highlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 2, StringSerializer, value.highlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 3) || value.offerCardColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 3, StringSerializer, value.offerCardColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 4) || value.promotionHighlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 4, StringSerializer, value.promotionHighlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 5) || value.dailyHighlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 5, StringSerializer, value.dailyHighlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 6) || value.cashbackHighlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 6, StringSerializer, value.cashbackHighlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 7) || value.secondChanceHighlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 7, StringSerializer, value.secondChanceHighlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 8) || value.commonTaskHighlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 8, StringSerializer, value.commonTaskHighlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 9) || value.epicTaskHighlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 9, StringSerializer, value.epicTaskHighlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 10) || value.legendaryTaskHighlightColor != null)
                objOutput.encodeNullableSerializableElement(descriptor, 10, StringSerializer, value.legendaryTaskHighlightColor)
            if (objOutput.shouldEncodeElementDefault(descriptor, 11) || value.bannerImageUrl != null)
                objOutput.encodeNullableSerializableElement(descriptor, 11, StringSerializer, value.bannerImageUrl)
            // Index 12 goes out under the descriptor's currency_image_url key, not
            // currency_icon_url.
            if (objOutput.shouldEncodeElementDefault(descriptor, 12) || value.currencyIconUrl != null)
                objOutput.encodeNullableSerializableElement(descriptor, 12, StringSerializer, value.currencyIconUrl)
            // Closes the object opened by beginStructure. Every element write must fall between
            // the two calls.
            objOutput.endStructure(descriptor)
        }
    }
}
