/*
 * Renders a campaign offer card in Compose. OfferAppItemView lays out an optional banner image,
 * the app name, publisher, icon, a special-reward countdown, the description, reward info and two
 * buttons, all inside ShadowBox. ShadowBox draws the rounded card background and handles clicks
 * with no ripple. When highlighted, it also draws an accent-colored glow whose height comes from
 * the card's last reported size. Clicks are passed back to the caller along with the item, and the
 * only state kept is ShadowBox's measured size.
 */
package ui.offer

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import tellalio.main.DrawableRes
import app.style.AppStyle
import data.entity.AppStrings
import app.items.CampaignItem
import app.ui.components.AptAsyncImage
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.ui.components.IconImage
import app.ui.components.RewardComponents
import app.util.CountdownFormatter
import app.util.SizeMeasurer
import app.util.StringResources
import app.util.TextStyles

@Composable
fun SpecialTimeIndicatorView(style: AppStyle, remainingTime: Long) {
    // CountdownFormatter splits remainingTime into days, hours and minutes, and the when below
    // compares each of them against zero.
    val (days, hours, minutes) = CountdownFormatter.format(remainingTime)

    // A RoundedCornerShape of 50 percent fully rounds both ends, so the tinted row at 10% accent
    // alpha reads as a pill.
    Row(
        modifier = Modifier.padding(horizontal = 12.dp)
            .background(Color(style.accentColor).copy(alpha = 0.1f), RoundedCornerShape(50)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only the left corners are rounded, so the solid accent cap fills the pill's left end and
        // meets the text area squarely.
        Box(modifier = Modifier.background(Color(style.accentColor), RoundedCornerShape(topStartPercent = 50, bottomStartPercent = 50))) {
            Image(
                modifier = Modifier.padding(8.dp).size(14.dp),
                painter = painterResource(DrawableRes.specialTimeIcon),
                contentDescription = null,
            )
        }
        // weight(1f) gives the title and countdown all the pill width left over after the icon
        // cap.
        Row(
            modifier = Modifier.weight(1f).padding(horizontal = 10.dp, vertical = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.Top,
        ) {
            Text(
                text = StringResources.getString(AppStrings.apt_active_progress_title_special_active),
                color = Color(style.accentColor),
                fontSize = TextStyles.fontSize(14),
                style = TextStyles.textStyle(style.font),
                textAlign = TextAlign.Start,
                maxLines = 1
            )
            // Shows only the largest non-zero unit of the remaining time
            val countdown = when {
                // For example, days=2 and hours=5 shows only the day string with 2. Days=0 and
                // hours=0 falls through to minutes, even when minutes is 0. Each value is
                // converted with toInt before formatting.
                days > 0 -> StringResources.getString(AppStrings.apt_countdown_short_day, days.toInt())
                hours > 0 -> StringResources.getString(AppStrings.apt_countdown_short_hour, hours.toInt())
                else ->  StringResources.getString(AppStrings.apt_countdown_short_minute, minutes.toInt())
            }
            Text(
                text = countdown,
                color = Color(style.textColor),
                fontSize = TextStyles.fontSize(13),
                style = TextStyles.textStyle(style.font),
                textAlign = TextAlign.Start,
                maxLines = 1
            )
        }
    }
}

/**
 * Builds one offer card for a CampaignItem. A non-null multiplier both highlights the card and is
 * forwarded to the reward info view. Each callback receives the item itself.
 */
@Composable
fun OfferAppItemView(
    style: AppStyle,
    item: CampaignItem,
    multiplier: Float? = null,
    onContainerClick: (CampaignItem) -> Unit,
    onDetailClick: (CampaignItem) -> Unit,
    onPlayClick: (CampaignItem) -> Unit,
) {
    // highlight depends only on multiplier being non-null, not on its value, so any passed
    // multiplier turns on the glow and border.
    ShadowBox(
        modifier = Modifier.fillMaxWidth(),
        style  = style,
        highlight = multiplier != null,
        onClick =  { onContainerClick(item) }
    ) {
        if (item.cardImageUrl !== null) {
            // The banner is 80dp tall and stretched with FillBounds, so its aspect ratio is not
            // kept.
            AptAsyncImage(
                model = item.cardImageUrl,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().align(Alignment.TopStart).height(80.dp),
                contentScale = ContentScale.FillBounds,
            )
        }
        // With a banner, content starts 54dp down, overlapping the banner's lower 26dp. The title
        // column then adds another 16dp on top of that. Without a banner, only the 12dp inset
        // applies.
        val topPadding = if (item.cardImageUrl !== null) 54.dp else 12.dp
        Box(
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = topPadding, end = 12.dp, bottom = 12.dp)
        ) {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(16.dp)) {
                // This 12dp padding adds to the surrounding Box's 12dp, so the header sits 24dp
                // from the card edges. The description's own 12dp also reaches 24dp, but the
                // reward info and buttons sit at 12dp.
                Row(modifier = Modifier.padding(12.dp).fillMaxWidth(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
                    Column(
                        modifier = Modifier.weight(1f).padding(top = if (item.cardImageUrl !== null) 16.dp else 0.dp),
                        verticalArrangement = Arrangement.spacedBy(6.dp)
                    ) {
                        // Long app names wrap to two lines and then end in an ellipsis.
                        Text(
                            text = item.appName,
                            color = Color(style.textColor),
                            fontSize = TextStyles.fontSize(24),
                            style = TextStyles.textStyle(style.font, FontWeight.Bold),
                            textAlign = TextAlign.Start,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        // An empty publisher name is treated the same as null, so no blank line is
                        // reserved.
                        val publisherName = item.publisherName?.takeIf { it.isNotEmpty() }
                        if (publisherName !== null) {
                            Text(
                                text = publisherName,
                                color = Color(style.textColor),
                                fontSize = TextStyles.fontSize(13),
                                style = TextStyles.textStyle(style.font),
                                textAlign = TextAlign.Start,
                                maxLines = 1
                            )
                        }
                    }

                    // The fixed 16dp gap keeps the icon clear of the title column, which takes all
                    // remaining width through its weight.
                    Spacer(modifier = Modifier.width(16.dp))
                    IconImage(url = item.iconImageUrl, color = Color(style.textColor).copy(alpha = 0.3f))
                }
                // The countdown row appears only when the item has special reward configs. The
                // remainingTime value itself is not checked.
                val specialRemainingTime = item.remainingTime.takeIf { item.specialRewardConfigs.isNotEmpty() }
                if (specialRemainingTime !== null) {
                    SpecialTimeIndicatorView(style, specialRemainingTime)
                }
                // As with the publisher, an empty description is dropped rather than rendered as
                // an empty two-line Text.
                val description = item.description?.takeIf { it.isNotEmpty() }
                if (description !== null) {
                    Text(
                        modifier = Modifier.padding(horizontal = 12.dp),
                        text = description,
                        color = Color(style.textColor),
                        fontSize = TextStyles.fontSize(11),
                        style = TextStyles.textStyle(style.font),
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2
                    )
                }
                // The multiplier is passed through unchanged, and the clip rounds the reward info
                // into a pill shape.
                RewardComponents.rewardInfoView(
                    style = style,
                    modifier = Modifier.clip(RoundedCornerShape(50)),
                    item = item,
                    multiplier = multiplier
                )
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons use weight(1f), so they split the row equally. This one is
                    // outlined with an accent border and opens the detail callback.
                    AptOutlineButton(
                        style = ButtonStyle(
                            borderColor = Color(style.accentColor)
                        ),
                        contentStyle = ButtonContentStyle(
                            textSize = 14,
                            color = Color(style.textColor),
                            typeface = style.font,
                        ),
                        modifier = Modifier.wrapContentWidth().weight(1f),
                        text = StringResources.getString(AppStrings.apt_button_detail),
                        onClick = { onDetailClick(item) }
                    )
                    // The play button is filled with the accent color, so its text uses
                    // onAccentColor for contrast.
                    AptOutlineButton(
                        style = ButtonStyle(
                            backgroundColor = Color(style.accentColor)
                        ),
                        contentStyle = ButtonContentStyle(
                            textSize = 14,
                            color = Color(style.onAccentColor),
                            typeface = style.font,
                        ),
                        modifier = Modifier.wrapContentWidth().weight(1f),
                        text = StringResources.getString(AppStrings.apt_button_play),
                        onClick = { onPlayClick(item) }
                    )
                }
            }
        }
    }
}

/**
 * Wraps content in a rounded card that is clickable as a whole. When highlight is true, it adds a
 * thin accent border and an accent glow behind the card.
 */
@Composable
fun ShadowBox(
    style: AppStyle,
    modifier: Modifier = Modifier,
    highlight: Boolean,
    onClick: () -> Unit,
    content: @Composable BoxScope.() -> Unit
) {
    // This holds the card's last measured pixel size. It starts at zero, so the first highlighted
    // frame draws the glow from a zero height until onSizeChanged reports the real size.
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Passing indication = null removes the press ripple. The interaction source is remembered so
    // it survives recomposition.
    Box(modifier = modifier.clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = null,
        onClick = onClick
    )) {
        // The glow Box is emitted before the card, so it draws underneath it. Its -10dp offset
        // shifts the shadow upward so it shows around the card's top edge.
        if (highlight) {
            // Glow behind the card, as tall as the card's last measured height
            Box(
                modifier = Modifier.fillMaxWidth()
                    .height(SizeMeasurer.measure(size.height)).offset(x = 0.dp, y = (-10).dp)
                    .shadow(
                        elevation = 20.dp,
                        shape = RoundedCornerShape(16.dp),
                        ambientColor = Color(style.accentColor),
                        spotColor = Color(style.accentColor),
                    ).align(Alignment.Center)
            )
        }
        // The only difference between the two branches is the 0.5dp half-transparent accent border
        // on the highlighted card.
        val highlightModifier = if (highlight) {
            Modifier.fillMaxWidth().wrapContentWidth()
                .clip(RoundedCornerShape(16.dp))
                .border(
                    width = 0.5.dp,
                    color = Color(style.accentColor).copy(alpha = 0.5f),
                    shape = RoundedCornerShape(16.dp)
                )
                .background(Color(style.cardBackground))
        } else {
            Modifier.fillMaxWidth().wrapContentWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(style.cardBackground))
        }
        // onSizeChanged sits on the card Box rather than the outer Box, so the glow's height
        // follows the card, not the combined layout.
        Box(
            modifier = highlightModifier
                .onSizeChanged { size = it }
        ) {
            // Content runs in BoxScope, which lets callers use align, as OfferAppItemView does for
            // its banner.
            content()
        }
    }
}
