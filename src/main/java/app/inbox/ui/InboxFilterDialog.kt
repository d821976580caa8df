/*
 * Shows the inbox filter picker as a sheet anchored to the bottom of a full-screen dialog, with
 * one row drawn by InboxFilterElement for each filter passed in. The dialog keeps no selection
 * state of its own: the caller passes the current type and gets a type back through onCloseDialog.
 * That callback is the only way out, and every exit path calls it. A back press or a tap outside
 * the sheet returns the unchanged selection, while a tap on a row returns that row's type.
 */
package app.inbox.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import tellalio.main.DrawableRes
import app.inbox.ui.InboxCampaignTypeFilter.FilterType
import data.entity.AppStrings as StringIds
import app.util.fontSize
import androidx.compose.ui.res.stringResource
import app.util.withWeight
import app.style.AppStyle

@Composable
fun InboxFilterElement(
    style: AppStyle,
    filter: InboxCampaignTypeFilter,
    selected: Boolean,
    onClick: () -> Unit
) {
    // The whole row is one tap target with no ripple, and remember keeps the same interaction
    // source across recompositions.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A 40dp box clipped with a 20dp corner radius comes out as a circle, tinted with the text
        // color at 15% opacity behind the icon.
        Box(
            modifier = Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(20.dp))
                .background(Color(style.textColor).copy(alpha = 0.15f))
        ) {
            Icon(
                painter = painterResource(filter.icon),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.Center),
                tint = Color(style.iconColor)
            )
        }

        Spacer(Modifier.width(12.dp))
        // weight(1f) lets the label take all leftover width, which pushes the checkmark to the
        // row's end.
        Text(
            text = filter.text,
            modifier = Modifier
                .padding(vertical = 4.dp)
                .weight(1f),
            color = Color(style.textColor),
            fontSize = fontSize(15),
            style = withWeight(style.textStyle, FontWeight.Bold),
        )
        // The check is shown whenever this row's type equals the selected type, so rows that share
        // a type are all checked together.
        if (selected) {
            Icon(
                painter = painterResource(DrawableRes.checkmark),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color(style.textColor)
            )
        }
    }
}

@Composable
fun InboxFilterDialog(
    style: AppStyle,
    filters: List<InboxCampaignTypeFilter>,
    selected: FilterType,
    onCloseDialog: (FilterType) -> Unit
) {
    // With the platform default width turned off, the dialog content can span the full screen,
    // which the full-size outer box below relies on.
    val properties = DialogProperties(
        usePlatformDefaultWidth = false
    )
    // Dismissal hands back the selection it was opened with, so the caller still gets a type when
    // nothing was picked.
    Dialog(
        onDismissRequest = { onCloseDialog(selected) },
        properties = properties
    ) {
        // Tapping anywhere outside the sheet closes the dialog with the current selection
        Box(
            modifier = Modifier
                .fillMaxSize()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { onCloseDialog(selected) }
        ) {
            // Sheet sits at the bottom with only its top corners rounded. It takes its own taps,
            // so a tap inside it does not reach the outer close handler.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentSize()
                    .align(Alignment.BottomCenter)
                    .background(
                        color = Color(style.backgroundColor),
                        shape = RoundedCornerShape(
                            topStart = 16.dp,
                            topEnd = 16.dp
                        )
                    )
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null
                    ) {}
            ) {
                // The large top and bottom padding frames the title and the rows, which are kept
                // 32dp apart.
                Column(
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 46.dp,
                        end = 20.dp,
                        bottom = 46.dp
                    ),
                    verticalArrangement = Arrangement.spacedBy(32.dp)
                ) {
                    Text(
                        text = stringResource(StringIds.apt_inbox_sort),
                        color = Color(style.textColor),
                        fontSize = fontSize(24),
                        style = withWeight(style.textStyle, FontWeight.Bold)
                    )
                    // The filter rows sit 20dp apart, and an empty filters list leaves only the
                    // title visible.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .wrapContentSize(),
                        verticalArrangement = Arrangement.spacedBy(20.dp)
                    ) {
                        // Rows appear in list order, and each one compares its own type with the
                        // type that was passed in.
                        filters.forEach {
                            InboxFilterElement(
                                style = style,
                                filter = it,
                                selected = it.type == selected,
                                onClick = { onCloseDialog(it.type) }
                            )
                        }
                    }
                }
            }
        }
    }
}
