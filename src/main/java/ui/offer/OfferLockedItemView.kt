package ui.offer

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import app.ui.components.AptAsyncImage
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.ui.components.IconImage
import data.entity.AppStrings
import app.items.CampaignItem
import app.items.CampaignType
import tellalio.main.DrawableRes
import app.style.AppStyle
import app.util.localizedString
import app.util.pxToDp
import app.util.scaledSp
import app.util.typefaceStyle

/**
 * Draws a campaign offer card and stacks a translucent locked layer of the same size over it.
 * Tapping the card or the play button calls the same onClicked. The layer's size comes from the
 * card's measured size, so it is zero-sized on the first frame. It gets its real size once
 * onGloballyPositioned stores the card size and the state change causes a recomposition.
 */
@Composable
fun OfferLockedItemView(
    style: AppStyle,
    item: CampaignItem,
    onClicked: () -> Unit
) {
    // Measured size of the card, used to size the locked overlay on top of it
    var size by remember { mutableStateOf(IntSize.Zero) }
    // Chooses the config list by campaign type: Time items read timeConfigs and every other type
    // reads taskConfigs. Only the first entry is used. An empty list gives null, and the reward
    // line then formats an empty string instead of a point value.
    val dailyReward =
        (if (item.type == CampaignType.Time) item.timeConfigs else item.taskConfigs).firstOrNull()
    // Box draws its children in declaration order, so the overlay below paints over the card. The
    // overlay converts the stored pixel size with pxToDp and clips to the same 16dp corners, so it
    // covers the card exactly.
    Box {
        // The card's clickable passes indication = null, so taps show no ripple. After each
        // layout, onGloballyPositioned writes the card's pixel size into size, which the overlay
        // reads.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(Color(style.textColor).copy(alpha = 0.1f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onClicked
                )
                .onGloballyPositioned { size = it.size }
        ) {
            // The banner appears only when a card image URL exists. It is cropped to 80dp high at
            // the top edge. The content below starts 54dp down, so the text area overlaps the
            // banner's lower 26dp.
            item.cardImageUrl?.let { imageUrl ->
                AptAsyncImage(
                    model = imageUrl,
                    contentDescription = null,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.TopStart)
                        .height(80.dp),
                    contentScale = ContentScale.Crop
                )
            }

            // Top padding depends on the banner: 54dp with it, 12dp without. For example, with a
            // banner the Row's own 12dp padding puts the icon 66dp from the card top. The title
            // column adds 16dp more, so the title starts at 82dp.
            Box(
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = if (item.cardImageUrl != null) 54.dp else 12.dp,
                        end = 12.dp,
                        bottom = 12.dp
                    )
                    .fillMaxWidth()
            ) {
                // Keeps 16dp of vertical space between the app info row and the reward row.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // This 12dp padding adds to the outer Box's 12dp on the start and end. The
                    // icon therefore sits 24dp from the card's side edges.
                    Row(
                        modifier = Modifier
                            .padding(12.dp)
                            .fillMaxWidth()
                    ) {
                        // Passes the text color at 30% alpha together with the icon URL.
                        IconImage(item.iconImageUrl, Color(style.textColor).copy(alpha = 0.3f))

                        // Title Section
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(
                                    start = 16.dp,
                                    top = if (item.cardImageUrl != null) 16.dp else 0.dp
                                ),
                            verticalArrangement = Arrangement.spacedBy(6.dp)
                        ) {
                            // The app name is capped at two lines in bold 24 scaled sp, so long
                            // names cannot push the reward row further down.
                            Text(
                                text = item.appName,
                                color = Color(style.textColor),
                                fontSize = scaledSp(24),
                                textAlign = TextAlign.Start,
                                maxLines = 2,
                                style = typefaceStyle(style.typeface, FontWeight.Bold)
                            )

                            // The publisher line is emitted only for a non-null, non-empty value.
                            // The ?: "" just gives Text a non-null String after that check.
                            if (!item.publisherName.isNullOrEmpty()) {
                                Text(
                                    text = item.publisherName ?: "",
                                    color = Color(style.textColor),
                                    fontSize = scaledSp(13),
                                    textAlign = TextAlign.Start,
                                    maxLines = 1,
                                    style = typefaceStyle(style.typeface)
                                )
                            }

                            // The description follows the same rule as the publisher line: it is
                            // skipped when null or empty. When shown, it is limited to two lines
                            // at 11 scaled sp.
                            if (!item.description.isNullOrEmpty()) {
                                Text(
                                    text = item.description ?: "",
                                    color = Color(style.textColor),
                                    fontSize = scaledSp(11),
                                    textAlign = TextAlign.Start,
                                    maxLines = 2,
                                    style = typefaceStyle(style.typeface)
                                )
                            }
                        }
                    }

                    // Base reward Section
                    Row(
                        modifier = Modifier
                            .wrapContentHeight()
                            .padding(start = 24.dp, bottom = 12.dp),
                        horizontalArrangement = Arrangement.Center
                    ) {
                        // The weight(1f) here and on the empty Box give each half of the row
                        // width. The reward texts therefore end at the middle of the card, which
                        // leaves room for the play button on the end side.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                        ) {
                            // Inserts the selected config's rewardPoint into the localized
                            // template. When no config exists, an empty string is passed, so the
                            // template is still shown.
                            Text(
                                text = localizedString(
                                    AppStrings.apt_locked_reward_point,
                                    dailyReward?.rewardPoint ?: ""
                                ),
                                color = Color(style.textColor),
                                fontSize = scaledSp(16),
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = typefaceStyle(style.typeface, FontWeight.Bold)
                            )

                            // Fixed localized explanation under the reward amount, kept to one
                            // line.
                            Text(
                                text = localizedString(AppStrings.apt_locked_reward_info),
                                color = Color(style.textColor),
                                fontSize = scaledSp(13),
                                textAlign = TextAlign.Start,
                                maxLines = 1,
                                style = typefaceStyle(style.typeface)
                            )
                        }

                        // An empty Box that takes up the second half of the row so the reward text
                        // stays on the start side.
                        Box(modifier = Modifier.weight(1f)) {}
                    }
                }
            }
        }

        // Locked overlay with the play button
        Box(
            modifier = Modifier
                .size(width = pxToDp(size.width), height = pxToDp(size.height))
                .clip(RoundedCornerShape(16.dp))
                .background(Color(style.backgroundColor).copy(alpha = 0.8f))
        ) {
            // The button is placed at the overlay's bottom-end corner. The padding is applied
            // after align, so it adds 24dp of space around the button inside that corner. It calls
            // the same onClicked as the card beneath.
            AptOutlineButton(
                style = ButtonStyle(
                    borderColor = Color(style.accentColor)
                ),
                contentStyle = ButtonContentStyle(
                    textSize = 14,
                    color = Color(style.textColor),
                    typeface = style.typeface,
                    painter = painterResource(DrawableRes.ic_play)
                ),
                modifier = Modifier
                    .wrapContentSize()
                    .align(Alignment.BottomEnd)
                    .padding(24.dp),
                text = localizedString(AppStrings.apt_button_play),
                onClick = onClicked
            )
        }
    }
}
