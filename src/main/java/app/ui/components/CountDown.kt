/*
 * Renders a countdown as three tiles for days, hours and minutes, separated by bold colons.
 * CountDown splits the time with CountdownFormatter and pads each part to two digits.
 * countDownItem stacks a tinted background icon behind the number and puts a small label
 * underneath. All colors, the typeface and the font sizes come from the AppStyle passed in.
 */
package app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import app.R
import app.style.AppStyle
import app.util.CountdownFormatter
import app.util.scaledFontSize
import app.util.textStyleOf

@Composable
fun CountDown(style: AppStyle,modifier: Modifier, time: Long) {
    // Destructuring takes components by position, so the first three returned values become days,
    // hours and minutes in that order.
    val (d,h,m) = CountdownFormatter.splitDuration(time)
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // %02d pads to at least two digits, so 5 becomes 05 while 123 prints all three digits.
        countDownItem(style, "DAY", "%02d".format(d))
        // The separator is sized 40 against 38 for the digits and is centered vertically in the
        // row.
        Text(
            text = ":",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color(style.textColor()),
            fontSize = scaledFontSize(40),
            maxLines = 1,
            style = textStyleOf(style.typeface(), FontWeight.Bold)
        )
        countDownItem(style, "HOUR", "%02d".format(h))
        Text(
            text = ":",
            modifier = Modifier.align(Alignment.CenterVertically),
            color = Color(style.textColor()),
            fontSize = scaledFontSize(40),
            maxLines = 1,
            style = textStyleOf(style.typeface(), FontWeight.Bold)
        )
        countDownItem(style, "MINUTES", "%02d".format(m))
    }
}
@Composable
fun countDownItem(style: AppStyle,label: String, value: String) {
    Column(
        modifier = Modifier.wrapContentHeight().wrapContentWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Box draws its children in order, so the text declared after the icon is drawn on top of
        // it.
        Box(
            Modifier,
            contentAlignment = Alignment.Center
        )
        {
            // The icon is decorative, so it has no content description, and it is tinted with the
            // style's accent color at 60 percent alpha.
            Icon(painterResource(R.drawable.ic_countdown_background), null, tint = Color(style.accentColor()).copy(0.6f),modifier = Modifier.align(Alignment.Center))
            Text(
                text = value,
                modifier = Modifier
                    .wrapContentWidth()
                    .wrapContentHeight()
                    .align(Alignment.Center),
                color = Color(style.textColor()),
                fontSize = scaledFontSize(38),
                maxLines = 1,
                style = textStyleOf(style.typeface(), FontWeight.Bold),
                textAlign = TextAlign.Center
            )
        }

        // The label sits below the tile at size 11, centered horizontally under the number.
        Text(
            text = label,
            modifier = Modifier.align(Alignment.CenterHorizontally),
            color = Color(style.textColor()),
            fontSize = scaledFontSize(11),
            maxLines = 1,
            style = textStyleOf(style.typeface(), FontWeight.Bold),
            textAlign = TextAlign.Start
        )
    }
}
