/*
 * Draws a collapsible bar of campaign offers: a tappable header with a title badge, an offer count
 * and an expand/collapse icon, above a stack of campaign cards. SecondChanceNotificationBar owns
 * the single isExpanded flag and passes it down to SecondChanceDropDownView. That view always
 * shows the first campaign as a card and shows the rest only while expanded. SecondChanceItemView
 * draws every card. The header row toggles the flag, while tapping the first card when collapsed
 * can only expand it. Cards report selection to the caller through onSelect.
 */
package R

import app.remote.AnalyticsEvent

import app.ui.components.AptAsyncImage

import tellalio.main.DrawableRes

import app.items.CampaignItem

import data.entity.AppStrings

import app.style.AppStyle

import app.prize.state.AppCompositionLocals.LocalTrackingViewModel

import app.util.localizedString
import app.util.textStyle
import app.util.scaledSp
import app.util.weightedTextStyle

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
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
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
internal fun SecondChanceNotificationBar(
    style: AppStyle,
    campaigns: List<CampaignItem>,
    onSelect: (CampaignItem) -> Unit,
) {
    // Returning before any remember call means nothing is drawn and no state exists for an empty
    // list, so when campaigns later arrive the bar starts collapsed again.
    if (campaigns.isEmpty()) return
    
    val eventViewModel = LocalTrackingViewModel.current
    // Held with remember rather than rememberSaveable, so the expanded state survives
    // recomposition but not recreation of the composition.
    var isExpanded by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 32.dp),
    ) {
        // Header
        Row(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                ) {
                    // The flag is flipped first, so the analytics event fires only on the
                    // collapsed-to-expanded transition; collapsing sends nothing, and expanding by
                    // tapping the first card never reaches this code.
                    isExpanded = !isExpanded
                    if (isExpanded) {
                        eventViewModel.sendEvent(AnalyticsEvent.SecondChanceBarExtended, null)
                    }
                },
            horizontalArrangement = Arrangement.Center,
        ) {
            // Badge
            Box(
                modifier = Modifier
                    .wrapContentSize()
                    .background(
                        color = Color(style.badgeColor()),
                        shape = RoundedCornerShape(50)
                    ),
            ) {
                // The badge text is drawn in the background colour on top of the badge colour, and
                // RoundedCornerShape(50) means 50 percent corners, which gives a pill shape.
                Text(
                    text = localizedString(AppStrings.apt_second_chance_title),
                    modifier = Modifier.padding(8.dp),
                    style = weightedTextStyle(
                        style.fontFamily(),
                        FontWeight.SemiBold
                    ),
                    textAlign = TextAlign.Center,
                    fontSize = scaledSp(14),
                    color = Color(style.backgroundColor())
                )
            }

            Row(
                modifier = Modifier.wrapContentWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count covers the whole list including the always-visible first card, so
                // three campaigns pass 3 even though only two are hidden.
                Text(
                    text = localizedString(AppStrings.apt_second_chance_offer_count, campaigns.size),
                    style = textStyle(style.fontFamily()),
                    textAlign = TextAlign.Center,
                    fontSize = scaledSp(15),
                    color = Color(style.accentColor())
                )
                // The icon is chosen from the current flag, so it flips on the same recomposition
                // that shows or hides the extra cards.
                Icon(
                    painter = painterResource(id = if (isExpanded) DrawableRes.ic_collapse else DrawableRes.ic_expand),
                    contentDescription = null,
                    modifier = Modifier.size(16.dp).align(Alignment.CenterVertically),
                    tint = Color(style.accentColor())
                )
            }
        }

        // Content
        Spacer(modifier = Modifier.height(12.dp))
        // This callback only sets the flag to true, so the first card can expand the bar but never
        // collapse it; collapsing is possible only through the header row.
        SecondChanceDropDownView(style, campaigns, isExpanded, { isExpanded = true }, onSelect)
    }
}

@Composable
private fun SecondChanceDropDownView(
    style: AppStyle,
    campaigns: List<CampaignItem>,
    isExpanded: Boolean,
    onHeaderClick: () -> Unit,
    onSelect: (CampaignItem) -> Unit,
) {
    Column {
        // Header Campaign Item
        val headerCampaign = remember(campaigns) { campaigns.firstOrNull() }
        val otherCampaigns = remember(campaigns) { campaigns.drop(1) }
        headerCampaign?.let {
            SecondChanceItemView(style, it) {
                // While collapsed, the first tap on the top card expands the bar instead of
                // selecting. Once expanded, the same tap passes that campaign to onSelect.
                if (isExpanded) {
                    onSelect(it)
                } else {
                    onHeaderClick()
                }
            }
        }

        // Stacked cards hint while collapsed
        AnimatedVisibility(visible = !isExpanded) {
            // These strips are shown whenever the bar is collapsed, whatever the number of
            // campaigns that follow. They are two translucent strips at 80 and 60 percent width
            // with only their bottom corners rounded, so they read as cards stacked behind the top
            // one.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
            ) {
                // The 1dp gaps keep each strip visually separate from the card or strip above it.
                Spacer(modifier = Modifier.height(1.dp))
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth(0.8f)
                        .align(Alignment.CenterHorizontally)
                        .background(
                            Color(style.textColor()).copy(alpha = 0.2f),
                            RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                        )
                )
                Spacer(modifier = Modifier.height(1.dp))
                Box(
                    modifier = Modifier
                        .height(12.dp)
                        .fillMaxWidth(0.6f)
                        .align(Alignment.CenterHorizontally)
                        .background(
                            Color(style.textColor()).copy(alpha = 0.2f),
                            RoundedCornerShape(bottomStart = 12.dp, bottomEnd = 12.dp)
                        )
                )
            }
        }

        // Remaining campaigns while expanded
        AnimatedVisibility(visible = isExpanded) {
            Column {
                // Each remaining card gets an 8dp top gap and selects its campaign directly on
                // tap, with no expand step.
                otherCampaigns.forEach {
                    Box(
                        modifier = Modifier.padding(top = 8.dp),
                    ) {
                        SecondChanceItemView(style, it) {
                            onSelect(it)
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun SecondChanceItemView(
    style: AppStyle,
    campaign: CampaignItem,
    onClick: () -> Unit,
) {
    // The whole card is one tap target with no ripple, because indication is null. Both the border
    // and the background use the same 16dp corner shape so their outlines match.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .border(2.dp, Color(style.accentColor()), RoundedCornerShape(16.dp))
            .background(
                Color(style.backgroundColor()),
                RoundedCornerShape(16.dp)
            )
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Padding comes before size, so the image is 42dp inside an 18dp margin on each side,
        // taking 78dp in total. The border and clip share a 12dp shape so the stroke follows the
        // clipped corners.
        AptAsyncImage(
            campaign.iconImageUrl,
            null,
            Modifier
                .padding(18.dp)
                .size(42.dp)
                .border(
                    BorderStroke(2.dp, Color(style.textColor()).copy(alpha = 0.3f)),
                    RoundedCornerShape(12.dp)
                )
                .clip(RoundedCornerShape(12.dp))
        )

        // Weight 1f gives the name all the width left between the image and the action icon. A
        // long name wraps to two lines and is then cut off with an ellipsis.
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                text = campaign.appName,
                style = weightedTextStyle(
                    style.fontFamily(),
                    FontWeight.SemiBold
                ),
                textAlign = TextAlign.Center,
                fontSize = scaledSp(16),
                color = Color(style.textColor()),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }

        // The action icon is decorative, with a null content description, and takes 56dp of width:
        // 32dp plus 12dp of padding on each side.
        Icon(
            painter = painterResource(DrawableRes.ic_item_action),
            contentDescription = null,
            modifier = Modifier
                .padding(12.dp)
                .size(32.dp),
            tint = Color(style.textColor())
        )
    }
}
