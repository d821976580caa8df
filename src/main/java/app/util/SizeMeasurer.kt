package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp

/**
 * Turns a measured size in pixels into dp at the screen's density.
 */
object SizeMeasurer {
    @Composable
    fun measure(px: Int): Dp = with(LocalDensity.current) { px.toDp() }
}

@Composable
fun pxToDp(px: Int) = SizeMeasurer.measure(px)
