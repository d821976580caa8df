/*
 * Turns integer sizes into sp and typefaces into Compose text styles; every name, member or
 * top-level, ends in fontSize or textStyle except spanStyle, so changing those two changes the
 * aliases too.
 */
package app.util

import android.graphics.Typeface
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Text sizes in sp and text styles in the style's typeface, under the names the screens use: each
 * name is an alias of fontSize or textStyle.
 */
object TextStyles {
    /**
     * A plain conversion with no scaling of its own: 14 gives 14.sp, and textSize, fixedSp and
     * scaledFontSize give the same.
     */
    fun fontSize(size: Int) = size.sp
    fun textSize(size: Int) = fontSize(size)
    fun fixedSp(size: Int) = fontSize(size)
    fun scaledFontSize(size: Int) = fontSize(size)

    /**
     * Sets only the family and weight, so every other TextStyle attribute keeps its default; the
     * weight defaults to Normal.
     */
    fun textStyle(typeface: Typeface, fontWeight: FontWeight = FontWeight.Normal) =
        TextStyle(fontFamily = FontFamily(typeface), fontWeight = fontWeight)
    fun withWeight(fontFamily: Typeface, fontWeight: FontWeight) = textStyle(fontFamily, fontWeight)
    fun textStyleWithWeight(typeface: Typeface, fontWeight: FontWeight) = textStyle(typeface, fontWeight)
    fun create(typeface: Typeface, fontWeight: FontWeight) = textStyle(typeface, fontWeight)
    /**
     * bold applies the weight passed in, not a fixed bold weight.
     */
    fun bold(typeface: Typeface, weight: FontWeight) = textStyle(typeface, weight)
    fun body(fontFamily: Typeface) = textStyle(fontFamily)
    fun labelStyle(typeface: Typeface) = textStyle(typeface)
    fun toTextStyle(typeface: Typeface) = textStyle(typeface)
}

fun fontSize(size: Int) = TextStyles.fontSize(size)
fun textSize(size: Int) = TextStyles.fontSize(size)
fun scaledSp(size: Int) = TextStyles.fontSize(size)
fun scaledFontSize(size: Int) = TextStyles.fontSize(size)
/**
 * This extension and scaledSp(Int) above would compile to the same static JVM method, so the
 * JvmName keeps their signatures apart.
 */
@JvmName("scaledSpOf")
fun Int.scaledSp() = TextStyles.fontSize(this)

fun textStyle(typeface: Typeface, fontWeight: FontWeight = FontWeight.Normal) = TextStyles.textStyle(typeface, fontWeight)
fun withWeight(typeface: Typeface, fontWeight: FontWeight) = TextStyles.textStyle(typeface, fontWeight)
fun textStyleOf(typeface: Typeface, fontWeight: FontWeight) = TextStyles.textStyle(typeface, fontWeight)
fun weightedTextStyle(typeface: Typeface, fontWeight: FontWeight) = TextStyles.textStyle(typeface, fontWeight)
fun createTextStyle(typeface: Typeface, fontWeight: FontWeight) = TextStyles.textStyle(typeface, fontWeight)
/**
 * textStyle, typefaceStyle and bodyStyle default the weight to Normal; the other top-level forms
 * require one.
 */
fun typefaceStyle(typeface: Typeface, fontWeight: FontWeight = FontWeight.Normal) = TextStyles.textStyle(typeface, fontWeight)
fun bodyStyle(typeface: Typeface, fontWeight: FontWeight = FontWeight.Normal) = TextStyles.textStyle(typeface, fontWeight)
fun titleStyle(typeface: Typeface, weight: FontWeight) = TextStyles.textStyle(typeface, weight)
/**
 * Bypasses textStyle: a SpanStyle with the family alone and no weight, for styling part of a text.
 */
fun spanStyle(typeface: Typeface) = SpanStyle(fontFamily = FontFamily(typeface))
