package app.onboarding

import app.items.NotificationItem
import app.style.AppStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

class EntryContentB(
    val style: AppStyle,
    val entry: NotificationItem,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0xb) == 2 && composer.i()) {
            // Reached for example with changed 2 or 6, both of which mask to 2; 3 does not.
            composer.G()
        } else {
            if (ComposerKt.O()) {
                ComposerKt.Z(1926963379, changed, -1,
                    "com.fentavio.tellalio.ui.content.onboarding.OnBoardingContent.<anonymous>.<anonymous> (OnBoardingContent.kt:70)")
            }
            // A fixed 72 is passed as flags instead of this lambda's changed bits.
            InboxNavView(style, entry, composer, 72)
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }
}
