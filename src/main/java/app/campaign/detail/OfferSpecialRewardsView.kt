/*
 * Draws the special-rewards card of a campaign detail screen: a rounded header, an optional
 * progress view, a status line with a countdown to the special end time, and one row per reward
 * window, each with its own countdown. The card column writes its pixel size into local state, and
 * a lock overlay, drawn as a later child of the same Box so it sits on top, is sized from that
 * state to cover the card. The overlay shows while the remembered lock group is non-null, and its
 * button clears that group and starts a ClaimSecondChanceJob for the campaign and group.
 */
package app.campaign.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import tellalio.main.DrawableRes
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.ui.components.CountDown
import app.util.CountdownFormatter
import app.util.StringResources
import app.util.TextStyles
import app.util.SizeMeasurer
import app.items.CampaignItem
import app.prize.state.AppCompositionLocals.LocalAptViewModel
import app.prize.state.ClaimSecondChanceJob
import app.style.AppStyle
import data.entity.AppStrings

@Composable
fun OfferSpecialRewards(style: AppStyle, item: CampaignItem) {
    val specialRewardItems = item.specialRewardWindows
    // With no reward windows the function returns before any remembered state is created, so
    // neither the card nor the lock overlay appears.
    if(specialRewardItems.isEmpty()) return
    // Countdown to the special end time, called with one minute in milliseconds (60 * 1000 =
    // 60000) as its second argument; its value picks the status text and feeds CountDown below.
    val specialRewardTime = CountdownFormatter.remember(item.specialEndTime, 60 * 1000L)
    // Starts at zero and is replaced by onSizeChanged after the first layout; that write triggers
    // a recomposition, so the overlay height catches up one frame later.
    var cardSize by remember { mutableStateOf(IntSize.Zero) }
    val blockSecondChance = item.blockSecondChanceGroup
    // Keyed on the item's group, so this state restarts from the item's value whenever that group
    // changes. A null set by the button survives recompositions while the group stays the same,
    // which hides the overlay at once without waiting for new item data.
    val lockedGroup = remember(blockSecondChance) { mutableStateOf<Int?>(blockSecondChance) }
    Box {
        Column(
            modifier = Modifier.onSizeChanged { cardSize = it },
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Column {
                // Header strip with rounded top corners only, with the same icon drawn on both
                // sides of a single-line title.
                Row(
                    modifier = Modifier.wrapContentHeight().fillMaxWidth()
                        .background(
                            Color(style.cardBackgroundColor),
                            shape = RoundedCornerShape(topStart = 12.dp, topEnd = 12.dp)
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Center
                ) {
                    Image(painter = painterResource(DrawableRes.specialRewardIcon),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp))
                    Text(
                        text = StringResources.get(AppStrings.apt_detail_task_special_offer),
                        modifier = Modifier
                            .padding(12.dp),
                        color = Color(style.primaryTextColor),
                        style = TextStyles.bold(
                            style.typography,
                            weight = FontWeight.Bold
                        ),
                        fontSize = TextStyles.fontSize(17),
                        textAlign = TextAlign.Start,
                        maxLines = 1
                    )
                    Image(painter = painterResource(DrawableRes.specialRewardIcon),
                        contentDescription = null,
                        modifier = Modifier.size(24.dp))
                }
                // The header always shows, but the special progress only shows for a campaign
                // in play, one with a reward item.
                if (item.rewardItem != null) {
                    SpecialProgressView(style, item, false)
                }
            }
            Text(
                text = StringResources.get(
                    if (specialRewardTime.value > 0L) {
                        AppStrings.apt_detail_special_active
                    } else AppStrings.apt_detail_special_inactive
                ),
                modifier = Modifier.padding(horizontal = 32.dp).fillMaxWidth(),
                color = Color(style.accentColor).copy(alpha = 0.7f),
                style = TextStyles.body(style.typography),
                fontSize = TextStyles.fontSize(14),
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
            )
            // Uses the same remaining-time value as the status text above, so the two switch
            // together.
            CountDown(style, modifier = Modifier.align(Alignment.CenterHorizontally),specialRewardTime.value)
            Column(modifier = Modifier.fillMaxWidth().wrapContentHeight().padding(horizontal = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each window remembers its own countdown inside the loop, so that remembered slot
                // follows the window's position in the list; a non-zero remaining value marks the
                // row as the current level.
                specialRewardItems.forEach { reward ->
                    val remainingMillis =CountdownFormatter.remember(reward.windowEndTime, 60 * 1000L)
                    renderLevel(
                        style,
                        reward,
                        isCurrentLevel = remainingMillis.value != 0L,
                        color = Color(style.cardBackgroundColor)
                    )
                }
            }
        }
        // Lock overlay covering the measured card until the second chance is unlocked
        lockedGroup.value?.let { claimGroupId ->
            val viewModel = LocalAptViewModel.current
            // Height is 12 dp plus SizeMeasurer.measure of the card column's measured pixel
            // height. While cardSize is still zero on the first frame, the overlay covers only
            // that fixed part. The 0.85 alpha background lets the card show faintly underneath.
            Column(modifier = Modifier.fillMaxWidth().height(12.dp + SizeMeasurer.measure(cardSize.height))
                .background(Color(style.primaryTextColor).copy(alpha = 0.85f)), verticalArrangement = Arrangement.spacedBy(12.dp, alignment = Alignment.CenterVertically),
                horizontalAlignment = Alignment.CenterHorizontally) {
                Icon(painter = painterResource(DrawableRes.lockIcon), contentDescription = null,
                    modifier = Modifier.size(80.dp), tint = Color(style.accentColor))
                Text(
                    text = StringResources.get(AppStrings.apt_second_chance_lock_title),
                    modifier = Modifier
                        .padding(horizontal = 12.dp).fillMaxWidth(),
                    color = Color(style.accentColor),
                    style = TextStyles.bold(
                        style.typography,
                        weight = FontWeight.Bold
                    ),
                    fontSize = TextStyles.fontSize(24),
                    textAlign = TextAlign.Center
                )
                Text(
                    text = StringResources.get(AppStrings.apt_second_chance_lock_desc),
                    modifier = Modifier
                        .padding(horizontal = 12.dp).fillMaxWidth(),
                    color = Color(style.accentColor),
                    style = TextStyles.body(style.typography),
                    fontSize = TextStyles.fontSize(14),
                    textAlign = TextAlign.Center
                )
                AptOutlineButton(style = ButtonStyle(backgroundColor = Color(style.buttonColor)),
                    contentStyle = ButtonContentStyle(textSize = 20, Color(style.primaryTextColor), style.typography),
                    text = StringResources.get(AppStrings.apt_second_chance_lock_cta_text),
                    modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth().wrapContentHeight(), onClick = {
                        lockedGroup.value = null
                        ClaimSecondChanceJob(viewModel, item.id, claimGroupId).run()
                    })
            }
        }
    }

}
