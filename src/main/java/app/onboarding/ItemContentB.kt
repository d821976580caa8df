package app.onboarding

import app.items.CampaignItem
import app.style.AppStyle
import androidx.compose.runtime.Composer

// Re-runs CampaignView when its scope is invalidated.
class ItemContentB(
    val style: AppStyle,
    val item: CampaignItem,
    val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Incoming flags are ignored; the captured changed value is passed with bit 0 set.
     */
    override fun invoke(composer: Composer, flags: Int) {
        CampaignView(style, item, composer, changed or 1)
    }
}
