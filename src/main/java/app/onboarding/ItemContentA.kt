package app.onboarding

import app.items.CampaignItem
import app.style.AppStyle
import androidx.compose.runtime.Composer

// Re-runs AppsNavView when its scope is invalidated.
class ItemContentA(
    val style: AppStyle,
    val item: CampaignItem,
    val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Incoming flags are ignored; the captured changed bits get bit 0 set.
     */
    override fun invoke(composer: Composer, flags: Int) {
        AppsNavView(style, item, composer, changed or 1)
    }
}
