/*
 * Draws a reward summary strip for a campaign item, with an optional gold-multiplier badge.
 * RewardInfoView reads the item's first time or task config and its point totals, then lays out
 * three parts in a row: the initial reward on the left, a divider with the badge in the middle,
 * and the total on the right. When a multiplier is given, the right side also shows the
 * pre-multiplier amount struck through, and the total is drawn in the accent colour.
 * GoldMultiplierIcon is used only for that badge, and RewardComponents forwards to both
 * composables unchanged.
 */
package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import app.items.CampaignItem
import app.items.CampaignType
import app.style.AppStyle
import app.util.StringResources
import app.util.TextStyles
import tellalio.main.DrawableRes
import tellalio.main.Palette
import data.entity.AppStrings
import data.entity.RoundingUtils

/**
 * Draws a 32dp badge image with a gold-tinted shadow and the multiplier text centred on top of it.
 */
@Composable
fun GoldMultiplierIcon(
    style: AppStyle,
    modifier: Modifier,
    goldMultiplier: Float
) {
    Box(
        modifier = modifier
            .size(32.dp)
            .shadow(
                elevation = 8.dp,
                shape = RoundedCornerShape(14.dp),
                ambientColor = colorResource(Palette.goldShadow),
                spotColor = colorResource(Palette.goldShadow)
            ),
    ) {
        Image(
            painter = painterResource(DrawableRes.goldMultiplierBadge),
            contentDescription = null
        )
        // The label drops the decimal for whole multipliers and otherwise shows one decimal place,
        // so 2.0 becomes "X2" and 1.5 becomes "X1.5".
        Text(
            modifier = Modifier
                .align(Alignment.Center),
            text = if (goldMultiplier % 1 == 0f) {
                "X%.0f".format(goldMultiplier)
            } else {
                "X%.1f".format(goldMultiplier)
            },
            color = Color(style.textColor()),
            fontSize = TextStyles.fontSize(13),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyles.textStyle(style.typeface(), fontWeight = FontWeight.Bold),
        )
    }
}

/**
 * The left side shows the first config's points as the initial reward. The right side shows
 * item.total.points; the struck-through line above it appears only when goldMultiplier is
 * non-null.
 */
@Composable
fun RewardInfoView(
    style: AppStyle,
    modifier: Modifier,
    item: CampaignItem,
    goldMultiplier: Float?,
) {
    // Time campaigns read timeConfigs and every other type reads taskConfigs. Only the first entry
    // is used, and an empty list gives null, which later shows 0 points with an empty unit. The
    // value is remembered per item.
    val daily = remember(item) {
        (if (item.type == CampaignType.Time) item.timeConfigs else item.taskConfigs)
            .firstOrNull()
    }
    // Reward amount before the gold multiplier is applied
    val paidReward = remember(item, goldMultiplier) {
        // Only task and time totals are divided by the multiplier, because the division binds
        // before the special-reward addition. For example, (300 + 100) / 2 + 50 = 250 before
        // rounding, and a null multiplier divides by 1. The result is recomputed whenever the item
        // or the multiplier changes.
        val paidValue = (item.taskTotals.points + item.timeConfigTotals.points) /
                (goldMultiplier ?: 1f) + item.specialRewardTotals.points
        RoundingUtils.applyRounding(paidValue, item.roundType)
    }
    val unit = daily?.currency ?: ""
    // IntrinsicSize.Min makes the row as tall as its tallest child's minimum height, so the middle
    // box has a fixed height to centre the divider and badge in.
    Row(
        modifier = modifier
            .height(IntrinsicSize.Min)
            .fillMaxWidth()
            .background(Color(style.textColor()).copy(alpha = 0.1f)),
        horizontalArrangement = Arrangement.SpaceAround,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Row(
            modifier = Modifier
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CurrencyIconImage(
                style = style,
                modifier = Modifier.size(20.dp),
            )
            Column(
                verticalArrangement = Arrangement.SpaceEvenly,
            ) {
                Text(
                    text = StringResources.string(
                        AppStrings.apt_reward_info,
                        daily?.points ?: 0f,
                        unit
                    ),
                    color = Color(style.textColor()),
                    fontSize = TextStyles.fontSize(14),
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = TextStyles.textStyle(style.typeface(), FontWeight.Bold),
                )
                // This label checks for Task, while the config choice above checks for Time, so
                // types other than these two get task configs with the time label.
                Text(
                    text = if (item.type == CampaignType.Task) {
                        StringResources.string(AppStrings.apt_initial_reward_task)
                    } else {
                        StringResources.string(AppStrings.apt_initial_reward_time)
                    },
                    color = Color(style.textColor()),
                    fontSize = TextStyles.fontSize(12),
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = TextStyles.labelStyle(style.typeface()),
                )
            }
        }
        // The weight gives all leftover width between the two reward blocks to this box, so the
        // divider stretches across the gap.
        Box(
            modifier = Modifier
                .weight(1f)
                .wrapContentSize(),
        ) {
            Divider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(2.dp)
                    .background(Color(style.textColor()).copy(alpha = 0.2f))
                    .align(Alignment.Center),
            )
            // The badge is drawn after the divider inside the same Box, so it sits on top of the
            // line.
            goldMultiplier?.let {
                GoldMultiplierIcon(
                    style = style,
                    modifier = Modifier.align(Alignment.Center),
                    goldMultiplier = it
                )
            }
        }

        Row(
            modifier = Modifier
                .padding(vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CurrencyIconImage(
                style = style,
                modifier = Modifier.size(20.dp),
            )
            Column(
                verticalArrangement = Arrangement.SpaceEvenly,
            ) {
                // The struck-through amount is the pre-multiplier value from paidReward and is
                // shown only when a multiplier applies.
                if (goldMultiplier != null) {
                    Text(
                        text = StringResources.string(AppStrings.apt_reward_info, paidReward, unit),
                        color = Color(style.textColor()),
                        fontSize = TextStyles.fontSize(12),
                        textAlign = TextAlign.Start,
                        maxLines = 1,
                        style = TextStyles.textStyle(
                            style.typeface(),
                            FontWeight.Bold
                        ).copy(textDecoration = TextDecoration.LineThrough)
                    )
                }
                // The accent colour marks the total as boosted whenever a multiplier is present,
                // whatever its value.
                Text(
                    text = StringResources.string(
                        AppStrings.apt_reward_info,
                        item.total.points,
                        unit
                    ),
                    color = Color(if (goldMultiplier != null) style.accentColor() else style.textColor()),
                    fontSize = TextStyles.fontSize(14),
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = TextStyles.textStyle(style.typeface(), FontWeight.Bold),
                )
                Text(
                    text = StringResources.string(AppStrings.apt_reward_in_total),
                    color = Color(style.textColor()),
                    fontSize = TextStyles.fontSize(12),
                    textAlign = TextAlign.Start,
                    maxLines = 1,
                    style = TextStyles.labelStyle(style.typeface()),
                )
            }
        }
    }
}

/**
 * The reward views under the names their callers use.
 */
object RewardComponents {
    @Composable
    fun rewardInfoView(style: AppStyle, modifier: Modifier, item: CampaignItem, multiplier: Float?) =
        RewardInfoView(style, modifier, item, multiplier)

    @Composable
    fun goldMultiplierIcon(style: AppStyle, modifier: Modifier, multiplier: Float) =
        GoldMultiplierIcon(style, modifier, multiplier)
}
