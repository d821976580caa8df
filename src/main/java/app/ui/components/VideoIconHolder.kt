/*
 * Supplies a default overlay for animated visibility content: a 42dp video icon.
 */
package app.ui.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R

/**
 * Color.Unspecified leaves the drawable's own colors untouched instead of applying a tint.
 */
fun DefaultVideoIconHolder(): @Composable AnimatedVisibilityScope.() -> Unit = {
    Icon(painterResource(R.drawable.ic_video_overlay), null, Modifier.size(42.dp), Color.Unspecified)
}
