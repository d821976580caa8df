/*
 * Builds pill-shaped buttons. AptButton draws the background, a 2dp border and click handling, all
 * with 50% rounded corners, and centres caller content in a Row. AptOutlineButton fills that Row
 * with an optional icon and a single line of text, taking colour, size, typeface and weight from
 * ButtonContentStyle through TextStyles.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.util.TextStyles

@Composable
fun AptOutlineButton(
    style: ButtonStyle,
    contentStyle: ButtonContentStyle,
    modifier: Modifier,
    text: String,
    onClick: () -> Unit,
) {
    AptButton(
        style,
        modifier = modifier,
        onClick = onClick
    ) {
        // The icon is drawn only when a painter is set, sits 10dp before the text, and has no
        // content description, so screen readers read only the text.
        contentStyle.painter?.let {
            Icon(
                painter = it,
                contentDescription = null,
                Modifier.padding(end = 10.dp),
                tint = contentStyle.color,
            )
        }

        // maxLines = 1 keeps the label on one line, so longer text is cut off rather than wrapped.
        Text(
            text = text,
            Modifier
                .wrapContentSize(align = Alignment.Center),
            color = contentStyle.color,
            fontSize = TextStyles.fontSize(contentStyle.textSize),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyles.textStyle(contentStyle.typeface, contentStyle.weight)
        )
    }
}

@Composable
fun AptButton(
    buttonStyle: ButtonStyle,
    modifier: Modifier,
    onClick: () -> Unit,
    content: @Composable RowScope.() -> Unit,
) {
    // Remembered so one interaction source outlives recompositions; it is passed explicitly
    // because the click shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }

    // The caller's modifier comes first, so any padding in it lies outside the background and
    // border, while size constraints in it set the pill's bounds.
    Box(
        modifier = modifier
            .background(
                buttonStyle.backgroundColor,
                shape = RoundedCornerShape(percent = 50)
            )
            .border(width = 2.dp,
                color = buttonStyle.borderColor,
                shape = RoundedCornerShape(percent = 50))
            .semantics { role = Role.Button } // Make it accessible
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick),
        contentAlignment = Alignment.Center) {
        // contentPadding from the style is applied inside the border, and wrapContentSize lets the
        // Row size to its content.
        Row(
            modifier = Modifier
                .padding(buttonStyle.contentPadding)
                .align(Alignment.Center)
                .wrapContentSize(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
            content = content)
    }
}
