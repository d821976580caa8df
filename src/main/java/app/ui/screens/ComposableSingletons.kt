package app.ui.screens

import androidx.compose.runtime.Composable

/**
 * Holds one shared lambda instance, so every use reuses the same object.
 */
object ComposableSingletons {

    // Empty composable content used by the usage access screen
    val usageAccessLambda: @Composable () -> Unit = {}
}
