package app.onboarding

import app.items.NotificationItem
import app.style.AppStyle
import androidx.compose.runtime.Composer

// Re-runs InboxNavView when its scope is invalidated.
class EntryContentA(
    val style: AppStyle,
    val entry: NotificationItem,
    val changed: Int,
) : (Composer, Int) -> Unit {
    /**
     * Incoming flags are ignored; the captured changed value is passed with bit 0 set.
     */
    override fun invoke(composer: Composer, flags: Int) {
        InboxNavView(style, entry, composer, changed or 1)
    }
}
