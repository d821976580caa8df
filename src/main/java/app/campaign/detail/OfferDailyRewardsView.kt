/*
 * Renders the daily-rewards section of a campaign detail screen with Jetpack Compose.
 * OfferDailyRewardsView is the entry point and decides what appears: nothing at all when there are
 * no daily configs, otherwise a header, an optional progress bar, an info line and the level rows,
 * stacked in that order. The helpers hold no state. Each one reads colours, the font and the
 * values to show from the AppStyle and CampaignItem it receives during composition. Strings are
 * looked up through StringResources by AppStrings key, and font sizes go through
 * TextStyles.scaledFontSize.
 */
package app.campaign.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import tellalio.main.DrawableRes
import data.entity.AppStrings
import app.items.CampaignItem
import app.ui.components.ProgressBar
import app.style.AppStyle
import app.util.StringResources
import app.util.TextStyles

/**
 * Composable function to render the daily rewards levels
 */
@Composable
internal fun DailyLevelsView(style: AppStyle, item: CampaignItem) {
    // The padding is 12dp on three sides and zero at the bottom, so the last row sits flush with
    // the bottom edge of the section. spacedBy adds 8dp only between rows, not before the first
    // row or after the last.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(
                start = 12.dp,
                top = 12.dp,
                end = 12.dp,
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // One row per config, in list order. Every row here is drawn as the current level.
        item.dailyConfigs.forEach { config ->
            renderLevel(
                style = style,
                level = config,
                isCurrentLevel = true
            )
        }
    }
}

/**
 * Composable function to render the daily rewards extra info
 */
@Composable
internal fun DailyExtraInfoView(style: AppStyle) {
    // Padding is applied before fillMaxWidth, so the 16dp side insets are taken from the available
    // width and the Row fills whatever remains.
    Row(
        modifier = Modifier
            .padding(
                start = 16.dp,
                top = 8.dp,
                end = 16.dp,
                bottom = 0.dp
            )
            .fillMaxWidth()
            .wrapContentHeight(),
        horizontalArrangement = Arrangement.Start
    ) {
        // The icon and the text use the same secondary colour at 40% alpha, which dims this line.
        // A null contentDescription marks the icon as decorative, so accessibility services skip
        // it.
        Icon(
            painter = painterResource(DrawableRes.infoIcon),
            contentDescription = null,
            modifier = Modifier
                .size(16.dp)
                .align(Alignment.CenterVertically),
            tint = Color(style.secondaryColor()).copy(alpha = 0.4f)
        )

        // weight(1f) gives the text all the width left after the 16dp icon and the text's own 16dp
        // horizontal padding. A long string wraps to at most three lines and then ends in an
        // ellipsis instead of pushing the icon out of the row.
        Text(
            text = StringResources.getString(AppStrings.apt_daily_extra_info),
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 0.dp)
                .weight(1f)
                .align(Alignment.CenterVertically),
            color = Color(style.secondaryColor()).copy(alpha = 0.4f),
            fontSize = TextStyles.scaledFontSize(10),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = TextStyles.textStyle(style.fontFamily(), FontWeight.Bold)
        )
    }
}

/**
 * Composable function to render the daily rewards progress
 */
@Composable
internal fun DailyProgressView(style: AppStyle, item: CampaignItem) {
    // Because of wrapContentSize, the 10% alpha tint covers only the bar and its padding rather
    // than the full width of the parent column.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .background(Color(style.secondaryColor()).copy(alpha = 0.1f))
    ) {
        // Current and total are read from dailyTotals at composition. They are passed to the
        // bar as given, with no check here for a zero total.
        ProgressBar(
            style = style,
            modifier = Modifier.padding(
                start = 32.dp,
                top = 8.dp,
                end = 32.dp,
                bottom = 0.dp
            ),
            color = Color(style.progressColor()),
            current = item.dailyTotals.amount,
            total = item.dailyTotals.points
        )
    }
}

/**
 * Composable function to render the daily rewards title
 */
@Composable
internal fun DailyTitleView(style: AppStyle) {
    // Only the top corners are rounded, so the header looks like a cap over the content stacked
    // below it. The background is added after fillMaxWidth, so it spans the full width.
    Row(
        modifier = Modifier
            .wrapContentHeight()
            .fillMaxWidth()
            .background(
                Color(style.headerColor()),
                shape = RoundedCornerShape(
                    topStart = 12.dp,
                    topEnd = 12.dp,
                )
            ),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The same icon appears on both sides of the title, and with Arrangement.Center the group
        // stays symmetric around the middle of the row.
        Icon(
            painter = painterResource(DrawableRes.dailyIcon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color(style.headerContentColor())
        )

        // A base size of 17 makes the title larger than the info line, which uses 10. The title is
        // limited to a single line.
        Text(
            text = StringResources.getString(AppStrings.apt_detail_group_title_daily),
            modifier = Modifier.padding(12.dp),
            color = Color(style.headerContentColor()),
            fontSize = TextStyles.scaledFontSize(17),
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = TextStyles.textStyle(style.fontFamily(), FontWeight.Bold)
        )

        // This icon mirrors the leading one, so the title stays visually centred between them.
        Icon(
            painter = painterResource(DrawableRes.dailyIcon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color(style.headerContentColor())
        )
    }
}

/**
 * Main composable function to render the daily rewards view
 */
@Composable
internal fun OfferDailyRewardsView(style: AppStyle, item: CampaignItem) {
    // The early return happens before any layout is built. With an empty config list, no header,
    // progress bar or info line is drawn either, and the section takes up no space.
    if (item.dailyConfigs.isEmpty()) return

    // The order of the children here is their top-to-bottom order on screen.
    Column {
        // Daily Title
        DailyTitleView(style)

        // Daily Progress
        if (item.rewardItem != null) {
            // rewardItem only decides whether the bar is shown. The bar's values come from
            // dailyTotals, not from rewardItem.
            DailyProgressView(style, item)
        }

        // Daily Extra Info
        DailyExtraInfoView(style)

        // Daily Levels
        DailyLevelsView(style, item)
    }
}
