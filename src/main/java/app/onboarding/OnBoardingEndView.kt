package app.onboarding

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import tellalio.main.DrawableRes
import data.entity.AppStrings
import app.style.AppStyle
import app.util.StringResources
import app.util.TextStyles
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle

/**
 * Draws the onboarding end screen: stacked icons, an image box, a title, a description and a
 * button that calls onComplete.
 */
@Composable
fun DrawOnBoardingEnd(style: AppStyle, onComplete: () -> Unit) {
    // Padding is 20 dp on each side and 80 dp top and bottom, so content is 40 dp narrower and 160
    // dp shorter than the background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Column of stacked icons
        // The icons are spaced by 12 inside a column whose modifier uses fraction 0.8f.
        Column(modifier = Modifier.fillMaxWidth(0.8f), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            // Across the icons, only the width fraction and the tint's alpha change: 0.4/0.2,
            // 0.6/0.4, 0.8/0.6, and 1.0/1.0 for the full icon.
            Icon(painterResource(DrawableRes.endIconSmall), null, Modifier.fillMaxWidth(0.4f),
                tint = Color(style.textColor).copy(alpha = 0.2f))
            Icon(painterResource(DrawableRes.endIconMedium), null, Modifier.fillMaxWidth(0.6f),
                tint = Color(style.textColor).copy(alpha = 0.4f))
            Icon(painterResource(DrawableRes.endIconLarge), null, Modifier.fillMaxWidth(0.8f),
                tint = Color(style.textColor).copy(alpha = 0.6f))

            // Box layering the images over the full-size icon
            Box(modifier = Modifier.fillMaxWidth(1.0f)) {
                // Box children are drawn in emission order: the top image first, then the full
                // icon, then the corner image above both.
                Image(painterResource(DrawableRes.endTopImage), null,
                    Modifier.fillMaxSize(0.4f).align(Alignment.TopStart))
                Icon(painterResource(DrawableRes.endIconFull), null,
                    Modifier.fillMaxWidth(1.0f).align(Alignment.Center),
                    tint = Color(style.textColor).copy(alpha = 1.0f))
                // The 40 dp value is the only non-zero padding on the corner image and is applied
                // before fillMaxSize with 0.3f.
                Image(painterResource(DrawableRes.endCornerImage), null,
                    Modifier.padding(end = 40.dp).fillMaxSize(0.3f).align(Alignment.CenterEnd),
                    alignment = Alignment.BottomEnd)
            }
        }

        // Title and description
        // The title uses size 24 with the heavier weight; the description uses 13 with the plain
        // style.
        Text(
            text = StringResources.string(AppStrings.apt_onboarding_end_title),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.textColor),
            fontSize = TextStyles.fontSize(24),
            textAlign = TextAlign.Center,
            style = TextStyles.withWeight(style.font, FontWeight.Bold)
        )
        Text(
            text = StringResources.string(AppStrings.apt_onboarding_end_desc),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.textColor),
            fontSize = TextStyles.fontSize(13),
            textAlign = TextAlign.Center,
            style = TextStyles.textStyle(style.font)
        )

        // Completion button
        AptOutlineButton(
            style = ButtonStyle(backgroundColor = Color(style.buttonColor)),
            contentStyle = ButtonContentStyle(20, Color(style.buttonTextColor), style.font),
            modifier = Modifier.fillMaxWidth(),
            text = StringResources.string(AppStrings.apt_onboarding_end_button),
            onClick = onComplete
        )
    }
}
