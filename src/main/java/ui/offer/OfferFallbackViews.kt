/*
 * Shows one of two full-screen placeholder screens, for an empty offers list or for VPN. Each
 * stacks a picture, a bold title, a smaller description and one outline button in a vertically
 * centred column. Text colour, typeface and button colour all come from the passed AppStyle.
 * Neither screen keeps any state, so each redraws only from its arguments. The button click goes
 * straight to the caller's onActionClicked callback.
 */
package ui.offer

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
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
import app.util.StringResources
import app.util.TextStyles
import app.style.AppStyle
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import data.entity.AppStrings

/**
 * Shown in place of offers content. The button carries the FAQ label, and tapping it only invokes
 * onActionClicked.
 */
@Composable
internal fun OffersFallbackView(
    style: AppStyle,
    onActionClicked: () -> Unit,
) {
    // Filling the screen with Center arrangement puts the four children in the vertical middle as
    // one block. The only space between them is the button's padding.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
    ) {
        // Only the image needs explicit horizontal centring, because the texts fill the width and
        // centre their lines. A null contentDescription marks the picture as decorative for
        // accessibility services.
        Image(
            modifier = Modifier.align(Alignment.CenterHorizontally).height(220.dp),
            painter = painterResource(DrawableRes.offersEmpty),
            contentDescription = null,
        )

        // The title uses size 24 and bold weight, while the description below uses 14 and the
        // plain style, giving two heading levels.
        Text(
            text = StringResources.stringResource(AppStrings.apt_offers_empty_title),
            modifier = Modifier.fillMaxWidth(),
            fontSize = TextStyles.fontSize(24),
            color = Color(style.textColor()),
            textAlign = TextAlign.Center,
            style = TextStyles.textStyleWithWeight(style.typeface(), FontWeight.Bold),
        )

        Text(
            text = StringResources.stringResource(AppStrings.apt_offers_empty_desc),
            modifier = Modifier.fillMaxWidth(),
            fontSize = TextStyles.fontSize(14),
            color = Color(style.textColor()),
            textAlign = TextAlign.Center,
            style = TextStyles.textStyle(style.typeface()),
        )

        // The 52dp vertical padding adds that space both between the description and the button
        // and below the button. wrapContentHeight lets the button keep its own measured height.
        AptOutlineButton(
            style = ButtonStyle(backgroundColor = Color(style.buttonColor())),
            contentStyle = ButtonContentStyle(
                textSize = 14,
                color = Color(style.textColor()),
                typeface = style.typeface(),
            ),
            modifier = Modifier
                .padding(vertical = 52.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            text = StringResources.stringResource(AppStrings.apt_button_faq),
            onClick = onActionClicked,
        )
    }
}

/**
 * Same layout as OffersFallbackView with only the image and strings changed, so a layout change
 * here usually needs the same change there.
 */
@Composable
internal fun VpnFallbackView(
    style: AppStyle,
    onActionClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
    ) {
        Image(
            modifier = Modifier.align(Alignment.CenterHorizontally).height(220.dp),
            painter = painterResource(DrawableRes.vpn),
            contentDescription = null,
        )

        Text(
            text = StringResources.stringResource(AppStrings.apt_vpn_title),
            modifier = Modifier.fillMaxWidth(),
            fontSize = TextStyles.fontSize(24),
            color = Color(style.textColor()),
            textAlign = TextAlign.Center,
            style = TextStyles.textStyleWithWeight(style.typeface(), FontWeight.Bold),
        )

        Text(
            text = StringResources.stringResource(AppStrings.apt_vpn_desc),
            modifier = Modifier.fillMaxWidth(),
            fontSize = TextStyles.fontSize(14),
            color = Color(style.textColor()),
            textAlign = TextAlign.Center,
            style = TextStyles.textStyle(style.typeface()),
        )

        // The label comes from the VPN button string instead of the FAQ one, and the click still
        // goes only to onActionClicked.
        AptOutlineButton(
            style = ButtonStyle(backgroundColor = Color(style.buttonColor())),
            contentStyle = ButtonContentStyle(
                textSize = 14,
                color = Color(style.textColor()),
                typeface = style.typeface(),
            ),
            modifier = Modifier
                .padding(vertical = 52.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            text = StringResources.stringResource(AppStrings.apt_vpn_button),
            onClick = onActionClicked,
        )
    }
}
