/*
 * Renders a floating button for a promotion, or nothing when the promotion is null. The
 * promotion's contents are never read, so it only decides whether the button is shown. The style
 * supplies the background ARGB colour, a fixed drawable fills the button inside 16 dp padding, and
 * clicks are forwarded to onClick.
 */
package app.ui.cta

import app.style.AppStyle
import app.R
import app.items.PromotionItem
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

@Composable
fun PromotionFloatingButton(style: AppStyle, modifier: Modifier, promotion: PromotionItem?, onClick: () -> Unit) {
    promotion ?: return

    // A corner radius of 30 dp is half of the 60 dp size, which makes the button fully round.
    FloatingActionButton(
        onClick = { onClick() },
        modifier = modifier.size(60.dp, 60.dp),
        shape = RoundedCornerShape(30.dp),
        backgroundColor = Color(style.backgroundArgb())
    ) {
        Image(
            painter = painterResource(R.drawable.icon),
            contentDescription = null,
            modifier = Modifier.padding(16.dp).fillMaxWidth()
        )
    }
}
