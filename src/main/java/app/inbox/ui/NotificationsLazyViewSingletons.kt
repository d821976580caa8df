/*
 * Holds one shared lazy-list item lambda that adds a 48dp vertical gap, so every use passes the
 * same instance.
 */
package app.inbox.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object NotificationsLazyViewSingletons {
    val notificationsSpacerLambda: @Composable LazyItemScope.() -> Unit = {
        Spacer(Modifier.height(48.dp))
    }
}
