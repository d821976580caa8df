/*
 * Adds index to the set state and calls onSelect only when it is newly added.
 */
package app.onboarding

import androidx.compose.runtime.MutableState

fun addToSetIfAbsent(
    state: MutableState<Set<Int>>,
    index: Int,
    onSelect: (Int) -> Unit,
) {
    if (state.value.contains(index)) return
    state.value = state.value + index
    onSelect(index)
}
