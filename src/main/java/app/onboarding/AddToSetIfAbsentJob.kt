package app.onboarding

import E6.Z_2
import androidx.compose.runtime.MutableState

fun addToSetIfAbsentJob(
    state: MutableState<Set<Int>>,
    index: Int,
    onSelect: (Int) -> Unit,
) {
    // A duplicate index returns early, so onSelect fires once per added index.
    if (state.value.contains(index)) return
    state.value = Z_2.g(state.value, index)
    onSelect(index)
}
