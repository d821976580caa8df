/*
 * Two modal dialogs share one card layout. BannerDialog and PromotionDialog return early while
 * hidden or when their item is null; otherwise they wrap DialogCard in a Compose Dialog whose
 * onDismissRequest is the caller's onDismiss. DialogCard stacks an optional image, caller-supplied
 * extra content, the title and description, then a full-width button. Visibility belongs to the
 * caller: the dialogs never hide themselves and only report through onDismiss.
 */
package app.ui.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import app.items.BannerItem
import app.items.PromotionItem
import app.style.AppStyle
import app.ui.components.AptAsyncImage
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.ui.components.CountDown
import app.ui.components.RewardComponents
import app.util.CountdownFormatter
import app.util.TextStyles
import data.entity.AppStrings

/**
 * The banner of the first unread notification that has one. Its button runs onAction and closes
 * the dialog; back or a tap outside only closes it.
 */
@Composable
fun BannerDialog(style: AppStyle, banner: BannerItem?, visible: Boolean, onDismiss: () -> Unit, onAction: () -> Unit) {
    // Returning before Dialog composes nothing, so no dialog window exists while visible is false.
    if (!visible || banner == null) return
    Dialog(onDismissRequest = onDismiss) {
        // The extra slot is empty, so a banner card holds only its image, texts and button. The
        // lambda runs onAction before onDismiss.
        DialogCard(style, banner.bannerImageUrl, banner.title, banner.description, banner.ctaText, { onAction(); onDismiss() }) {}
    }
}

/**
 * The running promotion: its banner, multiplier and the time left until it ends. The button
 * closes it.
 */
@Composable
fun PromotionDialog(style: AppStyle, promotion: PromotionItem?, visible: Boolean, onDismiss: () -> Unit) {
    // As with BannerDialog, a hidden dialog or a null promotion composes nothing.
    if (!visible || promotion == null) return
    val banner = promotion.banner
    Dialog(onDismissRequest = onDismiss) {
        // A promotion without a banner has no image, title or description. orEmpty then turns the
        // label into an empty string, so the button falls back to the default continue text.
        DialogCard(style, banner?.bannerImageUrl, banner?.title, banner?.description, banner?.ctaText.orEmpty(), onDismiss) {
            RewardComponents.goldMultiplierIcon(style, Modifier, promotion.multiplier)
            // The time left is recomputed from endTimestamp by CountdownFormatter.remember. Its
            // second argument is one minute in milliseconds.
            CountDown(style, Modifier, CountdownFormatter.remember(promotion.endTimestamp, 60 * 1000L).value)
        }
    }
}

/**
 * Shared card body. It clips to a 16dp rounded shape and fills it with the style's background
 * color, with 12dp between children.
 */
@Composable
private fun DialogCard(
    style: AppStyle,
    imageUrl: String?,
    title: String?,
    description: String?,
    ctaText: String,
    onClick: () -> Unit,
    extra: @Composable () -> Unit,
) {
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).background(Color(style.backgroundColor)).padding(bottom = 20.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null URL skips the 160dp cropped image, so the card then begins with the extra
        // content.
        imageUrl?.let {
            AptAsyncImage(model = it, contentDescription = null, modifier = Modifier.fillMaxWidth().height(160.dp), contentScale = ContentScale.Crop)
        }
        // The extra content sits between the image and the texts. PromotionDialog uses this slot
        // for its multiplier and countdown.
        extra()
        // Title and description share one loop, and size 20 selects bold. The title is therefore
        // bold at 20 and the description normal at 14.
        for ((text, size) in listOf(title to 20, description to 14)) {
            // A null or empty text is skipped. For example, an empty description leaves only the
            // title above the button.
            if (text.isNullOrEmpty()) continue
            Text(
                text = text,
                modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
                color = Color(style.textColor),
                fontSize = TextStyles.fontSize(size),
                textAlign = TextAlign.Center,
                style = TextStyles.textStyle(style.typeface, if (size == 20) FontWeight.Bold else FontWeight.Normal),
            )
        }
        // An empty ctaText falls back to the localized continue string.
        AptOutlineButton(
            style = ButtonStyle(backgroundColor = Color(style.accentColor)),
            contentStyle = ButtonContentStyle(textSize = 14, color = Color(style.buttonTextColor), typeface = style.typeface),
            modifier = Modifier.padding(horizontal = 20.dp).fillMaxWidth(),
            text = ctaText.ifEmpty { stringResource(AppStrings.apt_dialog_continue) },
            onClick = onClick,
        )
    }
}
