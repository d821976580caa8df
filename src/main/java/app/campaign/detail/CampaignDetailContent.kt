/*
 * Renders the body sections of a campaign detail screen as separate Compose building blocks, each
 * reading from one CampaignItem and the shared AppStyle. The description, reward summary and
 * progress panels each draw a tinted column or row, while the two buttons pass clicks back through
 * caller-supplied lambdas. Each progress panel feeds LevelProgressBar an achieved amount and a
 * maximum taken from one totals group of the item, so the caller decides which panels appear and
 * in what order. These functions share no state; only the special-reward panel keeps a ticking
 * countdown of its own.
 */
package app.campaign.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.style.AppStyle
import app.items.CampaignItem
import app.items.CampaignType
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.ui.components.CurrencyIconImage
import app.ui.components.LevelProgressBar
import app.ui.components.RewardComponents
import app.util.CountdownFormatter
import app.util.StringResources
import app.util.TextStyles
import data.entity.AppStrings
import data.entity.RoundingUtils
import tellalio.main.DrawableRes

//#region content views
@Composable
fun CampaignDescriptionView(
    style: AppStyle,
    item: CampaignItem,
) {
    // Renders nothing when the description is null or empty, so callers can place this view
    // unconditionally without leaving an empty padded text behind.
    item.description?.let { description ->
        if (description.isNotEmpty()) {
            Text(
                text = description,
                modifier = Modifier.padding(horizontal = 32.dp),
                color = Color(style.textColor()),
                fontSize = TextStyles.textSize(14),
                textAlign = TextAlign.Center,
                style = TextStyles.body(fontFamily = style.fontFamily()),
            )
        }
    }
}

/**
 * Shows the reward summary for a campaign. Time campaigns are handed entirely to
 * RewardComponents.rewardInfoView. Every other type gets a tinted row with an optional multiplier
 * badge on each side, a currency icon, and a column holding the multiplied reward line and the
 * total points.
 */
@Composable
fun OfferInfoView(
    style: AppStyle,
    item: CampaignItem,
    multiplier: Float?,
) {
	// Because of the early return, nothing below runs for Time campaigns, including the infoCount
	// calculation.
	if (item.type== CampaignType.Time){
		RewardComponents.rewardInfoView(
			style = style,
			modifier = Modifier,
			item = item,
			multiplier = multiplier,
		)
		return
	}


    // Task and time points are divided by the multiplier before special points are added, so the
    // multiplier affects only the first two groups; a null multiplier divides by 1. Example: task
    // 100, time 50, special 20 and multiplier 1.5 give 150 / 1.5 + 20 = 120, which is then rounded
    // per roundType. The value is keyed on item and multiplier, so it is recomputed only when
    // either changes.
    val infoCount = remember(item, multiplier) {
        RoundingUtils.applyRounding(
            value = (item.taskTotals.points + item.timeConfigTotals.points)/(multiplier ?: 1f) + item.specialRewardTotals.points,
            type = item.roundType
        )
    }

    // The text colour at 10 percent alpha is the same background the progress panels below use, so
    // the sections match visually.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(Color(style.textColor()).copy(alpha = 0.1f)),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // When a multiplier exists, one badge sits before the currency icon and another after the
        // text column, so the content stays centred between two matching badges.
        multiplier?.let {
            RewardComponents.goldMultiplierIcon(
                style = style,
                modifier = Modifier.align(Alignment.CenterVertically),
                multiplier = multiplier,
            )
            Spacer(modifier = Modifier.fillMaxHeight().width(20.dp))
        }
        CurrencyIconImage(
            style = style,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
                .size(20.dp),
        )
        Column {
            // The underlined reward line appears only when a multiplier is present. It shows the
            // rounded infoCount alongside the first config's currency.
            multiplier?.let {
                // With no configs, currency falls back to an empty string, so the format still
                // gets two arguments.
                val currency = when (item.type) {
                    CampaignType.Time -> item.timeConfigs
                    else -> item.taskConfigs
                }.firstOrNull()?.currency ?: ""
                Text(
                    modifier = Modifier,
                    text = StringResources.format(
                        resId = AppStrings.apt_reward_info,
                        infoCount,
                        currency
                    ),
                    color = Color(style.textColor()),
                    fontSize = TextStyles.textSize(13),
                    textAlign = TextAlign.Center,
                    maxLines = 1,
                    style = TextStyles.withWeight(
                        fontFamily = style.fontFamily(),
                        fontWeight = FontWeight.Normal,
                    ).copy(textDecoration = TextDecoration.Underline),
                )
            }
            // The total line always shows item.total.points, unaffected by the multiplier. Only
            // its colour changes, switching to the accent colour when a multiplier is present so
            // it stands out next to the underlined line above.
            Text(
                modifier = Modifier,
                text = StringResources.format(
                    resId = AppStrings.apt_detail_task_total_reward,
                    item.total.points
                ),
                color = Color(if(multiplier!=null) style.accentColor() else style.textColor()),
                fontSize = TextStyles.textSize(17),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyles.withWeight(
                    fontFamily = style.fontFamily(),
                    fontWeight = FontWeight.Bold,
                ),
            )
        }
        // Mirrors the leading badge; the spacer comes first here so the 20 dp gap stays between
        // the text and the badge.
        multiplier?.let {
            Spacer(modifier = Modifier.fillMaxHeight().width(20.dp))
            RewardComponents.goldMultiplierIcon(
                style = style,
                modifier = Modifier.align(Alignment.CenterVertically),
                multiplier = multiplier,
            )
        }

    }
}

/**
 * Shows progress toward the special reward, with an optional title whose wording switches between
 * active and inactive based on a countdown to specialEndTime.
 */
@Composable
fun SpecialProgressView(
    style: AppStyle,
    item: CampaignItem,
    showTitleView: Boolean,
) {
    // Campaigns without special reward configs get no panel at all, and the countdown below is
    // never started for them.
    if (item.specialRewardConfigs.isEmpty()) return

    // Calculate time remaining until specialEndTime
    val remainingTime by CountdownFormatter.remember(
        endTime = item.specialEndTime, // Use the specialEndTime property from CampaignItem
        updateIntervalMillis = 60000L // Update every 1 minute
    )

    Column(
        modifier = Modifier
            .background(
                Color(style.textColor()).copy(alpha = 0.1f)
            )
    ) {

        // A remainingTime of zero or less selects the inactive title; any positive remainder
        // selects the active one.
        if(showTitleView) {

            // Title depends on whether the special reward is still running
            Text(
                text = StringResources.format(
                    resId = if (remainingTime > 0) {
                        AppStrings.apt_detail_progress_title_special_active
                    } else {
                        AppStrings.apt_detail_progress_title_special_inactive
                    }
                ),
                modifier = Modifier.padding(
                    start = 32.dp,
                    end = 32.dp,
                    top = 8.dp
                ),
                color = Color(style.textColor()),
                fontSize = TextStyles.textSize(14),
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = TextStyles.body(fontFamily = style.fontFamily()),
            )
        }

        // Progress Bar to display the achieved and max points for the special reward
        Box(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .wrapContentWidth()
        ) {
            // This bar uses the secondary colour, unlike the task, time and total bars, which use
            // the accent colour, so the special reward stands apart. The bar takes amount as
            // achieved and points as maximum, both converted with toInt.
            LevelProgressBar.ProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.secondaryColor()),
                achievedPoints = item.specialRewardTotals.amount.toInt(),
                maxPoints = item.specialRewardTotals.points.toInt(),
            )
        }
    }
}

/**
 * Same layout as the special panel, but always rendered, with a fixed title and the task totals;
 * showTitleView defaults to true.
 */
@Composable
fun TaskProgressView(
        style: AppStyle,
        item: CampaignItem,
        showTitleView: Boolean = true,
) {
    Column(
        modifier = Modifier
            .background(
                Color(style.textColor()).copy(alpha = 0.1f)
            )
    ) {
        // Only the title is optional; the tinted column and the bar are drawn either way.
        if(showTitleView) {
            Text(
                text = StringResources.format(
                    resId = AppStrings.apt_detail_progress_title_task
                ),
                modifier = Modifier.padding(
                    start = 32.dp,
                    end = 32.dp,
                    top = 8.dp
                ),
                color = Color(style.textColor()),
                fontSize = TextStyles.textSize(14),
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = TextStyles.body(fontFamily = style.fontFamily()),
            )
        }

        // Progress Bar to display the achieved and max points for the task rewards
        Box(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .wrapContentWidth()
        ) {
            // achievedPoints comes from taskTotals.amount and maxPoints from taskTotals.points, so
            // the bar's filled portion tracks the earned amount against the task point total.
            LevelProgressBar.ProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.accentColor()),
                achievedPoints = item.taskTotals.amount.toInt(),
                maxPoints = item.taskTotals.points.toInt(),
            )
        }
    }
}

/**
 * Filled primary button with an accent background and the button text colour; it forwards clicks
 * straight to onButtonClicked.
 */
@Composable
fun PlayCTAView(
    style: AppStyle,
    onButtonClicked: () -> Unit,
) {
    AptOutlineButton(
        style = ButtonStyle(
            backgroundColor = Color(style.accentColor()),
        ),
        contentStyle = ButtonContentStyle(
            textSize = 14,
            color = Color(style.buttonTextColor()),
            typeface = style.fontFamily(),
        ),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp),
        text = StringResources.format(resId = AppStrings.apt_button_play),
        onClick = onButtonClicked
    )
}

/**
 * Unlike the other progress panels, this one always shows its bold title, spans the full width,
 * uses 16 dp side padding and cuts the title to one line with an ellipsis.
 */
@Composable
fun TotalProgressView(
    style: AppStyle,
    item: CampaignItem,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .background(
                Color(style.textColor()).copy(alpha = 0.1f)
            )
    ) {
        Text(
            text = StringResources.format(resId = AppStrings.apt_detail_total_reward),
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 16.dp)
                .fillMaxWidth(),
            color = Color(style.textColor()),
            fontSize = TextStyles.textSize(14),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyles.withWeight(
                fontFamily = style.fontFamily(),
                fontWeight = FontWeight.Bold
            ),
        )

        // Progress Bar to display the achieved and max points for the total reward
        Box(
            modifier = Modifier
                .padding(start = 16.dp, end = 16.dp, top = 8.dp)
                .wrapContentWidth()
        ) {
            // Reads item.total, the same totals group whose points OfferInfoView shows in bold, so
            // both sections report the same maximum.
            LevelProgressBar.ProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.accentColor()),
                achievedPoints = item.total.amount.toInt(),
                maxPoints = item.total.points.toInt(),
            )
        }
    }
}

/**
 * Time-based counterpart of TaskProgressView that reads timeConfigTotals instead of taskTotals;
 * the title handling and bar layout are the same.
 */
@Composable
fun TimeProgressView(
        style: AppStyle,
        item: CampaignItem,
        showTitleView: Boolean = true,
) {
    Column(
        modifier = Modifier
            .background(
                Color(style.textColor()).copy(alpha = 0.1f)
            )
    ) {
        if(showTitleView) {
            Text(
                text = StringResources.format(
                    resId = AppStrings.apt_detail_progress_title_time
                ),
                modifier = Modifier.padding(
                    start = 32.dp,
                    end = 32.dp,
                    top = 8.dp
                ),
                color = Color(style.textColor()),
                fontSize = TextStyles.textSize(14),
                textAlign = TextAlign.Center,
                maxLines = 2,
                style = TextStyles.body(fontFamily = style.fontFamily()),
            )
        }

        // Progress Bar to display the achieved and max points for the time rewards
        Box(
            modifier = Modifier
                .padding(horizontal = 32.dp)
                .wrapContentWidth()
        ) {
            // As in the task panel, the earned amount is the achieved value and the configured
            // points are the maximum, both converted with toInt.
            LevelProgressBar.ProgressBar(
                style = style,
                modifier = Modifier,
                color = Color(style.accentColor()),
                achievedPoints = item.timeConfigTotals.amount.toInt(),
                maxPoints = item.timeConfigTotals.points.toInt(),
            )
        }
    }
}

/**
 * Outlined secondary button: only the border takes the accent colour, the label uses the regular
 * text colour, and a support icon is drawn beside the label.
 */
@Composable
fun SupportCTAView(
    style: AppStyle,
    onButtonClicked: () -> Unit
) {
    AptOutlineButton(
        style = ButtonStyle(
            borderColor = Color(style.accentColor()),
        ),
        contentStyle = ButtonContentStyle(
            textSize = 14,
            color = Color(style.textColor()),
            typeface = style.fontFamily(),
            painter = painterResource(DrawableRes.supportIcon)
        ),
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(horizontal = 12.dp),
        text = StringResources.format(resId = AppStrings.apt_faq_support),
        onClick = onButtonClicked
    )
}
