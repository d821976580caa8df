/*
 * Composables for small status icons built from AppStyle, colours and bundled drawables. The
 * countdown badge labels the remaining time by its largest unit. The currency image tries a remote
 * URL, then an image model, then a tinted bundled drawable. Remote images go through AptAsyncImage
 * and so share its loader choice. The currency and completion icons dim to 30 % alpha when
 * disabled and can take the private spinning modifier for an endless turn about the vertical axis.
 */
package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.style.AppStyle
import app.util.CountdownFormatter
import app.util.StringResources
import app.util.TextStyles
import tellalio.main.DrawableRes
import coil.compose.rememberAsyncImagePainter
import data.entity.AppStrings

/**
 * 剩余时间图标组件
 * 显示时间图标及剩余时间的简短文本
 *
 * @param style 样式，用于获取文本样式
 * @param modifier Compose修饰符
 * @param remainingMillis 剩余时长
 * @param tint 图标和文本颜色
 */@Composable
fun LeftTimeIcon(
    style: AppStyle,
    modifier: Modifier,
    remainingMillis: Long,
    tint: Color
) {
    // Only the largest nonzero unit is shown. With days = 2 the day string is used and hours and
    // minutes are dropped. With days = 0 and hours = 0 it falls to minutes, even when minutes is
    // 0.
    val (days, hours, minutes) = CountdownFormatter.splitDuration(remainingMillis)
    // 根据剩余时间选择合适的格式化方式
    val shortDateText = when {
        // 显示天级别：天数 > 0
        days > 0L -> {
            "${StringResources.getString(AppStrings.apt_time_short_day,days)}"
        }
        // 显示小时级别：天数 = 0 且 小时 > 0
        hours > 0L -> {
            "${StringResources.getString(AppStrings.apt_time_short_hour,hours)}"
        }
        // 显示分钟级别：天数 = 0 且 小时 = 0
        else -> {
            "${StringResources.getString(AppStrings.apt_time_short_minute,minutes)}"
        }
    }

    
        // The icon sits at the column's start, while the one-line bold text below is centred
        // horizontally.
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Icon(
                painter = painterResource(DrawableRes.ic_left_time),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = tint
            )
            Text(
                text = shortDateText,
                modifier = Modifier
                    .wrapContentWidth()
                    .align(Alignment.CenterHorizontally),
                color = tint,
                fontSize = TextStyles.fontSize(10),
                textAlign = TextAlign.Center,
                maxLines = 1,
                style = TextStyles.withWeight(style.textStyle(), FontWeight.Bold)
            )
        }
    
    
}

@Composable
fun CurrencyIconImage(
    style: AppStyle,
    modifier: Modifier,
    color: Color? = null,
    enabled: Boolean = true,
    rotateAnim: Boolean = false
) {
    // 先尝试网络图片
    val url = style.imageUrl()
    // Sources are tried in a fixed order, and the flag stops later ones once one is composed. So a
    // non-null URL wins even if loading it fails.
    var shown = false
    if (url != null) {
        AptAsyncImage(
            model = url,
            contentDescription = null,
            modifier = modifier.spinning(rotateAnim)
        )
        shown = true
    }
    if (!shown) {
        // 再尝试图片模型
        val bmp = style.imageModel()
        if (bmp != null) {
            Image(
                painter = rememberAsyncImagePainter(model = bmp),
                contentDescription = null,
                modifier = modifier.spinning(rotateAnim)
            )
            shown = true
        }
    }
    // The tint is the caller's colour when given, else the style's ARGB value. A disabled icon
    // keeps its hue at 0.3 alpha.
    if (!shown) {
        // 默认货币图标，支持颜色和透明度
        val tint = color ?: Color(style.colorArgb())
        Icon(
            painter = painterResource(DrawableRes.ic_currency),
            contentDescription = null,
            modifier = modifier.spinning(rotateAnim),
            tint = tint.copy(alpha = if (enabled) 1.0f else 0.3f)
        )
    }
}

@Composable
fun CompleteIconImage(
    modifier: Modifier,
    color: Color,
    enabled: Boolean = true,
    rotateAnim: Boolean = false
) {
    // 完成图标，支持颜色和透明度
    Icon(
        painter = painterResource(DrawableRes.ic_complete),
        contentDescription = null,
        modifier = modifier.spinning(rotateAnim),
        tint = color.copy(alpha = if (enabled) 1.0f else 0.3f)
    )
}
@Composable
fun IconImage(
    url: String?,
    color: Color,
    modifier: Modifier = Modifier
) {
    // A null URL composes nothing, so the thumbnail takes no space.
    if (url == null) {
        return
    }
    // A fixed 64 dp square is cropped to fill, framed by a 2 dp border and clipped to the same 16
    // dp rounded shape.
    AptAsyncImage(
        model = url,
        contentDescription = null,
        modifier = modifier
            .size(64.dp)
            .border(
                BorderStroke(2.dp, color),
                RoundedCornerShape(16.dp)
            )
            .clip(RoundedCornerShape(16.dp)),
        contentScale = ContentScale.Crop
    )
}

/**
 * While enabled, turns the icon round its vertical axis once a second, like a spinning coin.
 */
@Composable
private fun Modifier.spinning(enabled: Boolean): Modifier {
    // When off, the modifier is returned unchanged and no transition is created.
    if (!enabled) return this
    // The angle runs linearly from 0 to 360 over 1000 ms and then restarts. At 250 ms the icon is
    // turned 90 degrees, edge-on to the viewer.
    val angle = rememberInfiniteTransition(label = "spin")
        .animateFloat(0f, 360f, infiniteRepeatable(tween(1000, easing = LinearEasing)), label = "angle")
    return graphicsLayer { rotationY = angle.value }
}
