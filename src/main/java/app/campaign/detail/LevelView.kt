/*
 * Draws a campaign reward level as a tinted rounded card, in two forms: a summary row and a
 * progress panel. The row shows an optional countdown icon, a status line, a reward icon and the
 * reward points. It fades every level except the current, unfinished one. The progress panel shows
 * the level's status text above a bar whose values come from a separate task progress object. Both
 * use the same faint background built from the style's text color, so they match when shown
 * together.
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
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import app.items.DailyReward
import app.items.TaskProgress
import app.style.AppStyle
import app.ui.components.CompleteIconImage
import app.ui.components.CurrencyIconImage
import app.ui.components.LeftTimeIcon
import app.ui.components.ProgressBar
import app.util.CountdownFormatter
import app.util.StringResources
import app.util.TextStyles
import data.entity.AppStrings
import java.util.concurrent.TimeUnit

/**
 * Renders one level row; when color is given it replaces the style's accent color for the timer,
 * the icons and the points, otherwise the accent color is used.
 */
@Composable
fun renderLevel(
    style: AppStyle,
    level: DailyReward,
    isCurrentLevel: Boolean,
    color: Color? = null
) {
    // Full opacity only for the current level that is not completed yet
    val levelUiColor = remember(isCurrentLevel, level.completed) {
        // Kept with remember keyed on both flags, so it is recomputed only when either changes;
        // for example, a current level that becomes completed drops from 1f to 0.3f.
        if (isCurrentLevel && !level.completed) 1f else 0.3f
    }
    Box(modifier = Modifier.fillMaxWidth().wrapContentHeight().background(
        Color(style.textColor()).copy(alpha = 0.05f),
        RoundedCornerShape(4.dp)
    )) {
        Row(
            Modifier.fillMaxWidth().wrapContentHeight().padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Center
        ) {
            // A non-null remainingMillis only decides whether the timer appears; the countdown
            // itself is built from windowEndTime.
            level.remainingMillis?.let {
                // 60 * 1000L is 60,000 milliseconds, passed along with the level's window end
                // time.
                val remaining = CountdownFormatter.remember(level.windowEndTime, 60 * 1000L)
                // The first argument of Color.copy is alpha, so the tint keeps its hue and takes
                // the row's opacity.
                LeftTimeIcon(
                    style,
                    Modifier.padding(end = 8.dp).wrapContentSize(),
                    remaining.value,
                    tint = color?.copy(levelUiColor)
                        ?: Color(style.accentColor()).copy(levelUiColor)
                )
            }
            // Weight 1f gives the status text all width left over by the timer and the reward
            // group, so long text wraps to two lines and then ellipsizes instead of pushing them
            // out.
            Text(
                modifier = Modifier.weight(1f),
                color = Color(style.textColor()).copy(levelUiColor),
                fontSize = TextStyles.fontSize(14),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                text = (level.statusText
                    ?: StringResources.format(
                        AppStrings.apt_level_status_time,
                        TimeUnit.SECONDS.toMinutes(level.durationSeconds?.toLong() ?: 0L)
                    )),
                maxLines = 2,
                style = TextStyles.textStyle(style.typeface(), FontWeight.Medium).copy(
                    textDecoration = if (level.completed) TextDecoration.LineThrough else TextDecoration.None
                )
            )

            Row(
                modifier = Modifier.wrapContentWidth()
            ) {
                // The icons use the full, undimmed color, while the points text beside them is
                // faded with levelUiColor.
                if (level.completed) {
                    CompleteIconImage(
                        modifier = Modifier.padding(horizontal = 8.dp).size(20.dp),
                        color = color ?: Color(style.accentColor()),
                        rotateAnim = false
                    )
                } else {
                    // Only the current, unfinished level gets the rotating currency icon.
                    CurrencyIconImage(
                        style,
                        modifier = Modifier.padding(horizontal = 8.dp).size(20.dp),
                        color = color ?: Color(style.accentColor()),
                        rotateAnim = isCurrentLevel
                    )
                }
                // rewardPoint is shown as given, on one line, aligned to the end.
                Text(
                    text = level.rewardPoint,
                    modifier = Modifier.wrapContentWidth(),
                    color = color?.copy(levelUiColor) ?: Color(style.accentColor()).copy(levelUiColor),
                    textAlign = TextAlign.End,
                    maxLines = 1,
                    fontSize = TextStyles.fontSize(14),
                    style = TextStyles.textStyle(style.typeface(), FontWeight.Bold)
                )
            }
        }
    }
}

/**
 * Unlike renderLevel, color is required here and the status text is never dimmed; a null
 * statusText shows as an empty line.
 */
@Composable
fun renderLevelProgress(
    style: AppStyle, level: DailyReward, progress: TaskProgress, color: Color
) {
    Column(
        Modifier.fillMaxWidth().wrapContentHeight().background(
            Color(style.textColor()).copy(alpha = 0.05f),
            RoundedCornerShape(4.dp)
        )
    ) {
        // The same 16 dp side and 8 dp top padding is used for the progress bar below, so the text
        // and bar line up.
        Text(modifier = Modifier.padding(
            start = 16.dp, top = 8.dp, end = 16.dp
        ).fillMaxWidth(),
            color = Color(style.textColor()),
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            fontSize = TextStyles.fontSize(14),
            text = level.statusText ?: "",
            maxLines = 1,
            style = TextStyles.textStyle(
                style.typeface(), FontWeight.Bold
            ))

        // The progress value and max come from progress, not from level.
        ProgressBar(
            style,
            modifier = Modifier.padding(
                start = 16.dp, top = 8.dp, end = 16.dp
            ),
            color = color,
            current = progress.progress,
            total = progress.endProgress,
        )
    }
}
