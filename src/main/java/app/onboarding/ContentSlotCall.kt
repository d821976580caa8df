package app.onboarding

import app.style.AppStyle
import androidx.compose.runtime.Composer

// Re-runs OfferNavView when its scope is invalidated.
class ContentSlotCall(
    val style: AppStyle,
    val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Flags are ignored; captured changed is reused with bit 0 set.
     */
    override fun invoke(composer: Composer, flags: Int) {
        OfferNavView(style, composer, changed or 1)
    }
}
