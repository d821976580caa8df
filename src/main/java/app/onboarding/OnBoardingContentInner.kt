package app.onboarding

import app.style.AppStyle
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt

class OnBoardingContentInner(
    val style: AppStyle,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        // Skip when nothing changed and the composer allows skipping.
        if ((changed and 0xb) == 2 && composer.i()) {
            // Reached for example with changed 2 or 6, both of which mask to 2; 3 does not.
            composer.G()
        } else {
            if (ComposerKt.O()) {
                ComposerKt.Z(-1246400884, changed, -1,
                    "com.fentavio.tellalio.ui.content.onboarding.OnBoardingContent.<anonymous>.<anonymous> (OnBoardingContent.kt:67)")
            }
            // A fixed 8 is passed as flags, not this lambda's changed bits.
            OfferNavView(style, composer, 8)
            if (ComposerKt.O()) {
                ComposerKt.Y()
            }
        }
    }
}
