package app.style

import android.graphics.Typeface

/**
 * The offerwall's look: colours as ARGB ints, the typeface, the tab titles and the currency icon.
 * SettingsBuilder().build() gives the default light look; the screens read its members under
 * several names, each an alias of one of the base values.
 */
class AppStyle private constructor() {
    val textColor = 0xFF202124.toInt()
    val backgroundColor = 0xFFF4F5F8.toInt()
    val primaryColor = 0xFF3949AB.toInt()
    val secondaryColor = 0xFF00897B.toInt()
    val accentColor = 0xFFEF6C00.toInt()
    val buttonTextColor = 0xFFFFFFFF.toInt()
    val neutralColor = 0xFF8A8F98.toInt()
    val cardBackgroundColor = 0xFFFFFFFF.toInt()
    val commonColor = 0xFF43A047.toInt()
    val epicColor = 0xFF8E24AA.toInt()
    val legendaryColor = 0xFFFFB300.toInt()
    val typeface: Typeface = Typeface.DEFAULT

    /** Tab titles and the currency icon; null means the bundled string or icon. */
    val offersTitle: String? = null
    val appsTitle: String? = null
    fun imageUrl(): String? = null
    fun imageModel(): Any? = null

    fun textColor() = textColor
    fun backgroundColor() = backgroundColor
    fun primaryColor() = primaryColor
    fun secondaryColor() = secondaryColor
    fun accentColor() = accentColor
    fun buttonTextColor() = buttonTextColor
    fun typeface() = typeface

    val color get() = textColor
    val iconColor get() = textColor
    val primaryTextColor get() = textColor
    fun titleColor() = textColor
    fun borderColor() = textColor
    val selectedColor get() = backgroundColor
    fun backgroundArgb() = backgroundColor
    fun gradientEndColor() = backgroundColor
    val accent get() = accentColor
    val progressColor get() = accentColor
    fun progressColor() = accentColor
    fun badgeColor() = accentColor
    fun colorArgb() = accentColor
    val buttonColor get() = primaryColor
    fun buttonColor() = primaryColor
    fun headerColor() = primaryColor
    fun headerContentColor() = buttonTextColor
    val onAccentColor get() = buttonTextColor
    val cardBackground get() = cardBackgroundColor
    fun cardColor() = cardBackgroundColor
    val font get() = typeface
    fun font() = typeface
    val fontFamily get() = typeface
    fun fontFamily() = typeface
    val textStyle get() = typeface
    fun textStyle() = typeface
    val typography get() = typeface
    fun titleStyle() = typeface
    fun navTitle() = appsTitle

    class SettingsBuilder {
        fun build() = AppStyle()
    }
}
