/*
 * Lays out one static start page and hands the user's choice back through onResult. It keeps no
 * state, so each tap calls onResult again and the caller alone decides what happens next. Every
 * colour and the typeface come from the given AppStyle, and all texts are read from string
 * resources during composition.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.style.AppStyle
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.util.TextStyles
import app.util.getString

/**
 * Draws the onboarding start screen: a title, a description and two buttons. onResult gets true
 * when the user begins the walkthrough and false when they skip it.
 */
@Composable
fun DrawOnBoardingStart(style: AppStyle, onResult: (Boolean) -> Unit) {
    // The 80dp top and bottom padding and the 20dp sides frame the content. spacedBy with
    // CenterVertically puts 16dp between the four children and centres the group in the space
    // left, so on an 800dp-tall screen it sits centred within 640dp.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Title at 24 bold, filling the width so centred text wraps evenly.
        Text(
            text = R.string.apt_onboarding_start_title.getString(),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.textColor),
            fontSize = TextStyles.fontSize(24),
            textAlign = TextAlign.Center,
            style = TextStyles.create(style.typeface, FontWeight.Bold)
        )
        Text(
            text = R.string.apt_onboarding_start_desc.getString(),
            modifier = Modifier.fillMaxWidth(),
            color = Color(style.textColor),
            fontSize = TextStyles.fontSize(13),
            textAlign = TextAlign.Center,
            style = TextStyles.textStyle(style.typeface)
        )
        // The filled main action uses buttonColor, which in the default style is primaryColor,
        // with buttonTextColor text.
        AptOutlineButton(
            style = ButtonStyle(backgroundColor = Color(style.buttonColor)),
            contentStyle = ButtonContentStyle(20, Color(style.buttonTextColor), style.typeface),
            modifier = Modifier.fillMaxWidth(),
            text = R.string.apt_onboarding_start_button.getString(),
            onClick = { onResult(true) }
        )
        // Skip is drawn on white with the body text colour, so it reads as the lesser choice.
        AptOutlineButton(
            style = ButtonStyle(backgroundColor = Color.White),
            contentStyle = ButtonContentStyle(20, Color(style.textColor), style.typeface),
            modifier = Modifier.fillMaxWidth(),
            text = R.string.apt_onboarding_skip_button.getString(),
            onClick = { onResult(false) }
        )
    }
}
