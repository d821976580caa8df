package app.ui.components

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope

// A tap on the left half steps back, on the right half steps forward; the index never drops below zero.
class SwitcherTapHandler(
    private val scope:PointerInputScope,
    private val state:MutableState<Int>) : (Offset) -> Unit {
    override operator fun invoke(offset: Offset) {
        state.value =
            when {
                // Integer half width: at 1081 px the split is 540, and a tap exactly there steps
                // forward.
                offset.x < (scope.size.width / 2) -> state.value - 1
                else -> state.value + 1
            }.takeIf { it >= 0 } ?: 0
    }
}
