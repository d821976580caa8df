/*
 * Shows one page of caller-supplied content, chosen by a remembered index, with a row of dot
 * indicators across its bottom edge. Taps go to SwitcherTapHandler, which lowers the index for the
 * left half and raises it for the right half, never below zero. The new value then recomposes both
 * the content and the dots.
 */
package app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp

@Composable
fun ComponentSwitcher(textColor: Color, itemsCount: Int, content: @Composable BoxScope.(Int) -> Unit) {
    // Remembered, so the index survives recomposition and the tap handler keeps writing to the
    // same state object.
    val selectedIndex = remember { mutableStateOf(0) }

    // Keyed on Unit, the gesture block is installed once and is not restarted on recomposition.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .pointerInput(Unit) { detectTapGestures(onTap = SwitcherTapHandler(this,selectedIndex))},
        contentAlignment = Alignment.Center
    ) {
        // Reading the value here subscribes this scope, so each tap redraws the content with the
        // new index.
        val index = selectedIndex.value
        content(index)

        Row(
            modifier = Modifier
                .wrapContentSize()
                .padding(40.dp)
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // One 8dp circle per item, and only the dot whose position equals the index is opaque;
            // for example, index 1 of 3 lights the middle dot.
            repeat(itemsCount) { it ->
                Box(
                    modifier = Modifier
                        .size(8.dp)
                        .background(
                            color = textColor.copy(alpha = if (selectedIndex.value == it) 1f else 0.3f),
                            shape = RoundedCornerShape(50)
                        )
                )
            }
        }
    }
}
