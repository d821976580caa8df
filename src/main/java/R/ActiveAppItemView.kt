/*
 * Draws one campaign card from a CampaignItem, with colors and fonts taken from AppStyle. The card
 * shows an icon and name header, a main progress bar, an optional special-reward block with a
 * countdown, and a row of two buttons. The function keeps no state of its own apart from a
 * remembered interaction source. Every user action is passed out through one of the three
 * callbacks, and each callback receives the same item that was rendered.
 */
package R

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.items.CampaignItem
import app.style.AppStyle
import app.util.CountdownFormatter
import app.util.StringResources
import app.util.TextStyles
import data.entity.AppStrings
import app.ui.components.AptAsyncImage
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.ui.components.ProgressBar

/**
 * A tap on the card surface calls onContainerClick, while the Detail and Play buttons report to
 * their own callbacks. Because the buttons' clickables sit inside the card's clickable, the
 * innermost handler takes the tap.
 */
@Composable
fun ActiveAppItemView(
    style: AppStyle,
    item: CampaignItem,
    onDetailClick: (CampaignItem) -> Unit,
    onContainerClick: (CampaignItem) -> Unit,
    onPlayButtonClick: (CampaignItem) -> Unit
) {
    // The source is remembered so the same instance lives across recompositions. It is passed to
    // clickable with indication = null, so tapping the card shows no ripple or press highlight.
    val interactionSource = remember { MutableInteractionSource() }
    // clip comes before background so that the card color is drawn inside the 16dp rounded corners
    // rather than as a plain rectangle.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(Color(style.cardColor()))
            .clickable(interactionSource = interactionSource, indication = null) { onContainerClick(item) }
    ) {
        // This 12dp inset adds to the header Row's own 12dp padding, so the icon ends up 24dp from
        // the card's top and start edges.
        Box(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth()
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(
                    modifier = Modifier
                        .padding(12.dp)
                        .fillMaxWidth()
                ) {
                    // The 42dp icon is clipped with the same 16dp corner radius as the card. A
                    // null contentDescription marks it as decorative for accessibility services.
                    AptAsyncImage(
                        model = item.iconImageUrl,
                        contentDescription = null,
                        modifier = Modifier
                            .size(42.dp)
                            .clip(RoundedCornerShape(16.dp))
                    )
                    // fillMaxWidth here takes only the width left over after the icon, and the
                    // 16dp start padding is the gap between icon and text. spacedBy(6.dp) inserts
                    // space only between children that are actually present.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // The name may wrap to two lines, and bold is applied on top of the
                        // style's own typeface.
                        Text(
                            text = item.appName,
                            color = Color(style.textColor()),
                            fontSize = TextStyles.textSize(20),
                            textAlign = TextAlign.Start,
                            maxLines = 2,
                            style = TextStyles.withWeight(style.textStyle(), FontWeight.Bold),
                            modifier = Modifier
                        )
                        // Both null and "" skip this Text entirely. For example, a publisherName
                        // of "" leaves only the name in the Column, with no empty line and no 6dp
                        // gap below it.
                        item.publisherName.takeIf { !it.isNullOrEmpty() }?.let { publisherName ->
                            Text(
                                text = publisherName,
                                color = Color(style.textColor()),
                                fontSize = TextStyles.textSize(13),
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = TextStyles.textStyle(style.textStyle()),
                                modifier = Modifier
                            )
                        }
                    }
                }
                // Both progress bars share this 16dp horizontal inset, which is narrower than the
                // header's combined 24dp inset.
                Column(modifier = Modifier.padding(horizontal = 16.dp)) {
                    // item.total holds both: amount is the current progress and points is the
                    // total.
                    ProgressBar(
                        style,
                        modifier = Modifier,
                        color = Color(style.accentColor()),
                        current = item.total.amount,
                        total = item.total.points
                    )
                    // The whole special-reward block, meaning its title, countdown and second bar,
                    // appears only when specialRewardConfigs has at least one entry. With an empty
                    // list, the card shows just the main bar.
                    if (item.specialRewardConfigs.isNotEmpty()) Column() {
                        Row(
                            modifier = Modifier.padding(top = 2.dp),
                            horizontalArrangement = Arrangement.spacedBy(2.dp)
                        ) {
                            // The title uses the accent color to set it apart from the countdown
                            // text beside it, which uses textColor.
                            Text(
                                text = StringResources.getString(AppStrings.apt_active_progress_title_special_active),
                                color = Color(style.accentColor()),
                                fontSize = TextStyles.textSize(14),
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = TextStyles.textStyle(style.textStyle()),
                                modifier = Modifier
                            )
                            // Shows the remaining time in its largest non-zero unit, or the inactive label
                            item.remainingTime?.let { remainingTime ->
                                val (durationDay, durationHour, durationMinute) = CountdownFormatter.format(
                                    remainingTime
                                )
                                // The branches are checked in order, and each value is converted
                                // with toInt before formatting. For example, (2, 5, 30) shows the
                                // day string with 2, (0, 3, 45) shows the hour string with 3, and
                                // (0, 0, 12) shows the minute string with 12. An all-zero result
                                // also falls through to the minute string, showing 0.
                                val text = when {
                                    durationDay > 0 -> StringResources.getString(
                                        AppStrings.apt_countdown_short_day,
                                        durationDay.toInt()
                                    )

                                    durationHour > 0 -> StringResources.getString(
                                        AppStrings.apt_countdown_short_hour,
                                        durationHour.toInt()
                                    )

                                    else -> StringResources.getString(
                                        AppStrings.apt_countdown_short_minute,
                                        durationMinute.toInt()
                                    )
                                }
                                // The countdown takes the plain text color, the same as the
                                // inactive label that replaces it when remainingTime is null.
                                Text(
                                    text = text,
                                    color = Color(style.textColor()),
                                    fontSize = TextStyles.textSize(14),
                                    textAlign = TextAlign.Start,
                                    maxLines = 1,
                                    style = TextStyles.textStyle(style.textStyle()),
                                    modifier = Modifier
                                )
                            } ?: Text(
                                text = StringResources.getString(AppStrings.apt_active_progress_title_special_inactive),
                                color = Color(style.textColor()),
                                fontSize = TextStyles.textSize(14),
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = TextStyles.textStyle(style.textStyle()),
                                modifier = Modifier
                            )
                        }
                        // The second bar reads specialRewardTotals with the same pairing as the
                        // main bar: amount is the current progress and points is the total.
                        ProgressBar(
                            style,
                            modifier = Modifier,
                            color = Color(style.accentColor()),
                            current = item.specialRewardTotals.amount,
                            total = item.specialRewardTotals.points
                        )
                    }
                }
                // Each button has weight(1f), so the two buttons split the row's width equally
                // after the 10dp gap between them. wrapContentHeight lets each button take its own
                // content height.
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The Detail button is outlined only, with an accent border and the normal
                    // text color.
                    AptOutlineButton(
                        style = ButtonStyle(
                            borderColor = Color(style.accentColor())
                        ),
                        contentStyle = ButtonContentStyle(
                            textSize = 14,
                            color = Color(style.textColor()),
                            typeface = style.textStyle()
                        ),
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f),
                        text = StringResources.getString(AppStrings.apt_button_detail),
                        onClick = { onDetailClick(item) }
                    )
                    // The Play button is filled with the accent color and uses buttonTextColor so
                    // its label stays readable against that fill.
                    AptOutlineButton(
                        style = ButtonStyle(
                            backgroundColor = Color(style.accentColor())
                        ),
                        contentStyle = ButtonContentStyle(
                            textSize = 14,
                            color = Color(style.buttonTextColor()),
                            typeface = style.textStyle()
                        ),
                        modifier = Modifier
                            .wrapContentHeight()
                            .weight(1f),
                        text = StringResources.getString(AppStrings.apt_button_play),
                        onClick = { onPlayButtonClick(item) }
                    )
                }
            }
        }
    }
}
