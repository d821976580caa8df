/*
 * Draws a horizontal bar, with the current value placed above its fill point and the max value
 * under its right end. The column's width and the current-value row's width reach state through
 * onSizeChanged. Together with progress, they set that row's start padding. Both widths are zero
 * on the first pass, so the label settles after layout triggers a recomposition. ProgressBar and
 * the LevelProgressBar object forward here, under other parameter names or with whole-number
 * points.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp
import app.style.AppStyle
import app.util.SizeMeasurer
import app.util.StringResources
import app.util.TextStyles
import kotlin.math.round

@Composable
fun LevelProgressBar(
	style: AppStyle,
	modifier: Modifier,
	color: Color,
	current: Float,
	max: Float,
) {
	// Pixel widths, left at 0 until the first layout reports them.
	val barSize = remember { mutableStateOf(0) }
	val labelSize = remember { mutableStateOf(0) }

	val progress = remember(current, max) {
		// Example: current 30 and max 120 give 0.25. A max of 0 gives Infinity, or NaN for 0/0,
		// and both become 0. Values above 1 are not clamped here.
		val progress = current / max
		when {
			progress.isInfinite() || progress.isNaN() -> 0f
			else -> progress
		}
	}

	// Keeps the current-value label from running past the end of the bar
	val indicatorStart = remember(barSize.value, labelSize.value, progress) {
		// Example: a 400px bar at 0.25 gives a start of 100px, and an 80px label fits because 180
		// ≤ 400. At 0.9, 360 + 80 exceeds 400, so the start becomes 320 and the label ends at the
		// bar's edge. coerceAtLeast keeps a label wider than the bar at 0.
		val indicatorOffsetStart = round(barSize.value * progress).toInt()

		if (indicatorOffsetStart + labelSize.value > barSize.value) {
			(barSize.value - labelSize.value).coerceAtLeast(0)
		} else {
			indicatorOffsetStart
		}
	}

	Column(
		modifier = modifier
			.wrapContentHeight()
			.fillMaxWidth()
			.onSizeChanged { barSize.value = it.width }
	) {
		// onSizeChanged comes after padding in the chain, so labelSize is the content width
		// without the start offset. This keeps the fit test above from counting the offset twice.
		Row(
			modifier = Modifier
				.padding(start = SizeMeasurer.measure(indicatorStart), top = 8.dp)
				.align(Alignment.Start)
				.onSizeChanged { labelSize.value = it.width },
			horizontalArrangement = Arrangement.spacedBy(2.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			CurrencyIconImage(
				style = style,
				modifier = Modifier.size(10.dp),
				color = color,
			)
			Text(
				text = StringResources.format(current),
				color = Color(style.textColor),
				fontSize = TextStyles.textSize(14),
				maxLines = 1,
				style = TextStyles.toTextStyle(style.font),
			)
		}

		LinearProgressIndicator(
			progress = progress,
			modifier = Modifier
				.padding(vertical = 4.dp)
				.fillMaxWidth()
				.height(4.dp)
				.clip(RoundedCornerShape(2.dp)),
			color = color,
			backgroundColor = Color(style.textColor).copy(alpha = .24f),
		)
		Row(
			modifier = Modifier
				.align(Alignment.End)
				.padding(bottom = 8.dp),
			horizontalArrangement = Arrangement.spacedBy(2.dp),
			verticalAlignment = Alignment.CenterVertically,
		) {
			CurrencyIconImage(
				style = style,
				modifier = Modifier.size(10.dp),
				color = color,
			)
			Text(
				text = StringResources.format(max),
				modifier = Modifier,
				color = Color(style.textColor),
				fontSize = TextStyles.textSize(14),
				maxLines = 1,
				style = TextStyles.toTextStyle(style.font),
			)
		}
	}
}

/**
 * The same bar under the name and parameter names its list and detail callers use.
 */
@Composable
fun ProgressBar(style: AppStyle, modifier: Modifier, color: Color, current: Float, total: Float) =
	LevelProgressBar(style, modifier, color, current, total)

/**
 * The bar in whole points, under the names the detail's progress sections call it by.
 */
object LevelProgressBar {
	// A maxPoints of 0 becomes 0f here, and the guard in LevelProgressBar turns that into an empty
	// bar.
	@Composable
	fun ProgressBar(style: AppStyle, modifier: Modifier, color: Color, achievedPoints: Int, maxPoints: Int) =
		LevelProgressBar(style, modifier, color, achievedPoints.toFloat(), maxPoints.toFloat())
}
