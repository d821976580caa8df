package screen

import androidx.compose.runtime.Composable
import app.ui.activityContentLambda

/** The offerwall activity's content: AptContent, the start-up gate and its routes. */
internal object ScreenDefaults {
    val DEFAULT: @Composable () -> Unit = activityContentLambda
}
