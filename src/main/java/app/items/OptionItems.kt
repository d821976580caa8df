/*
 * Offerwall and onboarding/consent settings; the Int constructor ignores its argument and enables
 * everything with ALL.
 */
package app.items

import tellalio.config.OfferwallType

data class OptionItems(
    val offerwallType: OfferwallType,
    val onBoardingEnabled: Boolean,
    val consentEnabled: Boolean,
) {
    constructor(placeholder: Int) : this(
        offerwallType = OfferwallType.ALL,
        onBoardingEnabled = true,
        consentEnabled = true,
    )
}
