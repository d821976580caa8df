/*
 * Function object that sets a shared Boolean Compose state to false whenever invoked.
 */
package app.ui.components

import androidx.compose.runtime.MutableState

class ResetFlagAction(private val state: MutableState<Boolean>): () -> Unit {
    override fun invoke() {
        state.value = false
    }

}
