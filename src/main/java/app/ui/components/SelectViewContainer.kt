/*
 * Renders rows of outlined buttons for picking one inbox filter, one task ordering, or several
 * campaign filters. Each container puts a Row, 8dp spaced and aligned inside a full-width
 * horizontally scrollable Box, so rows wider than the screen scroll instead of being cut off. The
 * two button composables only derive border, background and text colors from the selected flag and
 * pass them to AptOutlineButton, with 13-size text and 12 by 8dp padding. No selection state is
 * held here: callers pass the current selection in, get the tapped item back through a callback,
 * and recompose with the new value.
 */
package app.ui.components

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import tellalio.main.DrawableRes
import app.style.AppStyle

@Composable
fun InboxSelectButton(
    style: AppStyle,
    text: String,
    selected: Boolean,
    selectedTextColor: Color,
    selectedBackgroundColor: Color,
    selectedBorderColor: Color,
    onClick: () -> Unit
) {
    // Unselected buttons share the style color, with a half-alpha border and a transparent fill,
    // while the selected colors come from the caller so one filter can look different from the
    // rest.
    val borderColor = if (!selected) Color(style.color).copy(alpha = 0.5f) else selectedBorderColor
    val backgroundColor = if (!selected) Color.Transparent else selectedBackgroundColor
    val textColor = if (!selected) Color(style.color) else selectedTextColor
    return AptOutlineButton(
        style = ButtonStyle(
            borderColor = borderColor,
            backgroundColor = backgroundColor,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        ),
        text = text,
        contentStyle = ButtonContentStyle(
            textSize = 13,
            color = textColor,
            typeface = style.typeface,
            weight = FontWeight.Normal,
            painter = null
        ),
        onClick = onClick,
        modifier = Modifier.wrapContentWidth()
    )
}

@Composable
fun SelectButton(
    style: AppStyle,
    text: String,
    selected: Boolean,
    hasIcon: Boolean,
    onClick: () -> Unit
) {
    // The border keeps the style color in both states, and only its alpha changes: 0.5 when
    // unselected and 1 when selected, matching the filled background.
    val borderColor = Color(style.color).copy(alpha = if (!selected) 0.5f else 1f)
    val backgroundColor = if (!selected) Color.Transparent else Color(style.color)
    // Selected text switches to selectedColor because the background is then filled with
    // style.color, and text in that same color would not be visible.
    val textColor = Color(if (!selected) style.color else style.selectedColor)
    // The painter is only loaded when an icon is asked for, and otherwise the content painter is
    // null.
    val selectIcon =
        if (hasIcon) painterResource(DrawableRes.selectButtonIcon) else null
    return AptOutlineButton(
        style = ButtonStyle(
            borderColor = borderColor,
            backgroundColor = backgroundColor,
            contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        ),
        text = text,
        contentStyle = ButtonContentStyle(
            textSize = 13,
            color = textColor,
            typeface = style.typeface,
            weight = FontWeight.Normal,
            painter = selectIcon
        ),
        onClick = onClick,
        modifier = Modifier.wrapContentWidth()
    )
}

/**
 * Single-choice row in which the item whose type equals selected is shown filled.
 */
@Composable
fun inboxFilterViewContainer(
    style: AppStyle,
    items: List<InboxFilter>,
    selected:  InboxFilter.FilterType,
    onFilterChange: (InboxFilter) -> Unit,
    alignment: Alignment = Alignment.Center
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(alignment),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (item in items) {
                // Items are compared by filter type, so two items with the same type would both
                // show as selected.
                val isSelected = item.type == selected
                val onSelectText = Color(style.selectedColor)
                // The SecondChance filter gets the accent color as its selected fill and a
                // transparent border, while every other type uses the style color for both.
                val onSelectBackground = if (item.type == InboxFilter.FilterType.SecondChance) Color(style.accentColor) else  Color(style.color)
                val onSelectBorder = if (item.type == InboxFilter.FilterType.SecondChance) Color.Transparent else  Color(style.color)
                InboxSelectButton(style = style,
                    text = item.text,
                    selected = isSelected,
                    selectedTextColor = onSelectText,
                    selectedBackgroundColor = onSelectBackground,
                    selectedBorderColor = onSelectBorder,
                    onClick = {
                        if (!isSelected) {
                            // Only a change is reported, so tapping the filter that is already
                            // selected does not call onFilterChange.
                            onFilterChange(item)
                        }
                    }
                )
            }
        }
    }
}

/**
 * Unlike the inbox row, onSelect runs on every tap, so tapping the active option reports it again,
 * and the row is always centered.
 */
@Composable
fun OrderViewContainer(
    style: AppStyle,
    items: List<TaskOrder>,
    selected: TaskOrder.Option,
    onSelect: (TaskOrder) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(Alignment.Center),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (item in items) {
                // An item is active when its value equals selected, which allows more than one
                // active button if several items share a value.
                val isActive = item.value == selected
                SelectButton(
                    style = style,
                    text = item.label,
                    selected = isActive,
                    hasIcon = false,
                    onClick = {
                        onSelect(item)
                    }
                )
            }
        }
    }
}

/**
 * Multi-select row in which any number of filter types can be selected at once, and each tap
 * toggles one item.
 */
@Composable
fun filterViewContainer(
    style: AppStyle,
    filters: List<CampaignFilter>,
    selectedFilters: List<CampaignFilter.FilterType>,
    onSelect: (CampaignFilter) -> Unit,
    onDeselect: ((CampaignFilter) -> Unit)? = null,
    alignment: Alignment = Alignment.Center
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
    ) {
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .align(alignment),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            for (item in filters) {
                // Membership is checked by type, so a type listed twice in selectedFilters counts
                // no differently from one listed once.
                val isSelected = selectedFilters.contains(item.type)
                // item.locked decides whether the select icon is shown beside the label.
                SelectButton(
                    style = style,
                    text = item.text,
                    selected = isSelected,
                    hasIcon = item.locked,
                    onClick = {
                        if (!isSelected) {
                            onSelect(item)
                            // Leaving the click lambda here keeps a newly selected item from also
                            // reaching onDeselect, and when onDeselect is null a selected filter
                            // cannot be cleared from this row.
                            return@SelectButton
                        }
                        onDeselect?.invoke(item)
                    }
                )
            }
        }
    }
}
