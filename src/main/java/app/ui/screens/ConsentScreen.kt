/*
 * Renders a consent screen with a header image, a title, a description, a line holding two
 * tappable legal links, and Accept and Reject buttons. ConsentFormPermissionView reports the
 * choice as a Boolean, and ConsentPermissionScreen turns that Boolean into its two callbacks.
 * ConsentExtraTextView builds one AnnotatedString whose link ranges carry tags, so its click
 * handler can look up which URI belongs to the tapped character. No state is kept here: every
 * action goes straight to a caller's callback or to the platform URI handler.
 */
package app.ui.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.style.AppStyle
import data.entity.AppStrings
import tellalio.main.DrawableRes
import app.util.fontSize
import app.util.spanStyle
import androidx.compose.ui.res.stringResource
import app.util.textStyle

/**
 * Neither callback runs until a button is tapped, and this screen adds no back handling of its
 * own.
 */
@Composable
fun ConsentPermissionScreen(
    style: AppStyle,
    onCancel: () -> Unit,
    onUpdateConsent: () -> Unit
) {
    // Reject reports false and Accept reports true, so only Accept leads to onUpdateConsent.
    ConsentFormPermissionView(style = style, onResult = { consent ->
        if (!consent) {
            onCancel()
        } else {
            onUpdateConsent()
        }
    })
}

/**
 * onResult is called once per tap and no earlier answer is remembered, so a second tap calls it
 * again.
 */
@Composable
fun ConsentFormPermissionView(
    style: AppStyle,
    onResult: (Boolean) -> Unit
) {
    // The content is centered vertically when it is shorter than the screen. The column has no
    // scroll modifier, so taller content cannot be scrolled into view.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(10.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // A null contentDescription marks the header image as decorative, so accessibility
        // services skip it.
        Image(
            painter = painterResource(DrawableRes.consentHeader),
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentSize(),
            contentDescription = null
        )

        // The title passes FontWeight.Normal explicitly, while the description relies on
        // textStyle's default weight.
        Text(
            text = stringResource(AppStrings.apt_consent_form_title),
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            textAlign = TextAlign.Start,
            color = Color(style.textColor),
            fontSize = fontSize(14),
            style = textStyle(style.typeface, FontWeight.Normal)
        )

        Text(
            text = stringResource(AppStrings.apt_consent_form_desc),
            modifier = Modifier
                .fillMaxWidth()
                .padding(10.dp),
            textAlign = TextAlign.Start,
            color = Color(style.textColor),
            fontSize = fontSize(14),
            style = textStyle(style.typeface)
        )

        // The link line sits between the description and the buttons.
        ConsentExtraTextView(style = style)

        // The buttons stack vertically and span the full width, with Accept above Reject.
        Column(
            modifier = Modifier
                .wrapContentSize()
                .fillMaxWidth()
                .padding(top = 10.dp)
        ) {
            // Accept is filled with the primary color. Both buttons use text size 20, so they
            // differ only in fill and text styling.
            AptOutlineButton(
                style = ButtonStyle(
                    backgroundColor = Color(style.primaryColor)
                ),
                contentStyle = ButtonContentStyle(
                    textSize = 20,
                    color = Color(style.buttonTextColor),
                    typeface = style.typeface
                ),
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(AppStrings.apt_dialog_accept),
                onClick = {
                    onResult(true)
                }
            )

            // Reject has a white fill with bold text in the text color, so it reads as the
            // secondary choice.
            AptOutlineButton(
                style = ButtonStyle(
                    backgroundColor = Color.White
                ),
                contentStyle = ButtonContentStyle(
                    textSize = 20,
                    color = Color(style.textColor),
                    typeface = style.typeface,
                    weight = FontWeight.Bold
                ),
                modifier = Modifier.fillMaxWidth(),
                text = stringResource(AppStrings.apt_dialog_reject),
                onClick = {
                    onResult(false)
                }
            )
        }
    }
}

/**
 * Shows the more-info sentence followed by a terms link and a privacy link. A tap opens the URI of
 * whichever link range covers the tapped character.
 */
@Composable
fun ConsentExtraTextView(style: AppStyle) {
    // The handler is read here during composition because onClick is not composable and cannot
    // read LocalUriHandler.current itself.
    val uriHandler = LocalUriHandler.current
    // Rebuilt on every composition. The stringResource calls inside are allowed because
    // buildAnnotatedString is an inline function, so its block runs within this composable.
    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        // The lead-in takes the text color and size 14 from the style.
        withStyle(
            style = spanStyle(style.typeface).copy(
                color = Color(style.textColor),
                fontSize = fontSize(14)
            )
        ) {
            // This lead-in has no string annotation, so tapping it opens nothing.
            append(stringResource(AppStrings.apt_consent_form_more))
        }
        // Starts the "terms" link range. Only text appended before the matching pop() carries this
        // URL, so the click handler can tell the two links apart.
        pushStringAnnotation(
            tag = "terms",
            annotation = "https://insights.example/offerwall-terms-of-use"
        )
        // Each link keeps the lead-in's typeface and 14 size and is set apart only by the primary
        // color.
        withStyle(
            style = spanStyle(style.typeface).copy(
                color = Color(style.primaryColor),
                fontSize = fontSize(14)
            )
        ) {
            // Only this appended text lies inside the terms range.
            append(stringResource(AppStrings.apt_consent_form_more_terms))
        }
        // Closes the "terms" range. Without it, the privacy text would also carry the terms
        // annotation, and one tap would open both URIs.
        pop()
        // Opens the policy range right after the terms range ends, so the two links cover separate
        // character spans.
        pushStringAnnotation(
            tag = "policy",
            annotation = "https://insights.example/offerwall-privacy-policy"
        )
        // Same styling as the terms link, so the two links look alike.
        withStyle(
            style = spanStyle(style.typeface).copy(
                color = Color(style.primaryColor),
                fontSize = fontSize(14)
            )
        ) {
            // Only this appended text lies inside the policy range.
            append(stringResource(AppStrings.apt_consent_form_more_privacy))
        }
        // Closes the "policy" range so that any text appended later does not become part of the
        // link.
        pop()
    }
    // onClick receives the tapped character offset. Querying each tag with start and end equal to
    // that offset returns the annotations whose range contains it. The two ranges do not overlap,
    // so at most one URI opens per tap, and a tap on the lead-in matches neither.
    ClickableText(
        text = annotatedLinkString,
        modifier = Modifier
            .fillMaxWidth()
            .padding(10.dp),
        onClick = {
            annotatedLinkString.getStringAnnotations(tag = "terms", start = it, end = it)
                .firstOrNull()?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
            annotatedLinkString.getStringAnnotations(tag = "policy", start = it, end = it)
                .firstOrNull()?.let { annotation ->
                    uriHandler.openUri(annotation.item)
                }
        }
    )
}
