/*
 * Draws the bottom tab bar in Compose, with one equally weighted column per item showing its icon,
 * an optional badge dot and its title. The selected tab lives in the caller's MutableState, so a
 * tap writes to it and every item recolours on the next recomposition. ContentNavigation is the
 * same bar, with enabled always given explicitly.
 */
package ui.content.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import app.style.AppStyle
import app.ui.screens.NavTab
import app.util.TextStyles

/**
 * One tab of the bottom bar; hasBadge puts a dot on its icon.
 */
data class BottomNavItem(val tab: NavTab, val title: String, val icon: ImageVector, val hasBadge: Boolean)

/**
 * The bar under the Main screen's tabs. A tap selects its tab; with enabled false (the
 * walkthrough's pictures of the bar) taps do nothing.
 */
@Composable
fun BottomNavigation(style: AppStyle, items: List<BottomNavItem>, selected: MutableState<NavTab>, enabled: Boolean = true) {
    /**
     * Spans the full width on the card background, with 8dp of vertical padding around the items.
     */
    Row(
        Modifier.fillMaxWidth().background(Color(style.cardBackground)).padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        for (item in items) {
            // The selected tab uses the style's accent colour and the others its text colour; the
            // icon and the title share that colour.
            val color = Color(if (item.tab == selected.value) style.accentColor else style.textColor)
            Column(
                Modifier.weight(1f).clickable(remember { MutableInteractionSource() }, null, enabled) { selected.value = item.tab },
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Box {
                    Icon(item.icon, contentDescription = null, modifier = Modifier.size(24.dp), tint = color)
                    if (item.hasBadge) {
                        // The 8dp dot sits at the top end of the icon box, over the corner of the
                        // 24dp icon.
                        Box(Modifier.align(Alignment.TopEnd).size(8.dp).background(Color(style.badgeColor()), CircleShape))
                    }
                }
                Text(item.title, color = color, fontSize = TextStyles.fontSize(12), style = TextStyles.textStyle(style.typeface))
            }
        }
    }
}

/** The walkthrough's name for the bar. */
@Composable
fun ContentNavigation(style: AppStyle, items: List<BottomNavItem>, selected: MutableState<NavTab>, enabled: Boolean) =
    BottomNavigation(style, items, selected, enabled)
