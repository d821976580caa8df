/*
 * Stores a composable lambda whose only job is to render AptContent.
 */
package app.ui

import androidx.compose.runtime.Composable

internal val activityContentLambda = @Composable {
    AptContent()
}
