package app.callbacks

import androidx.compose.runtime.Composable

/**
 * Composable content that takes one argument, such as a navigation route's back-stack entry.
 */
interface ComposableContent<T> {
    @Composable
    operator fun invoke(entry: T)
}
