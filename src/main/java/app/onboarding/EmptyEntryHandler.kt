package app.onboarding

import app.ui.components.CampaignFilter

/**
 * Ignores the filter; a no-op where a CampaignFilter callback is required.
 */
object EmptyEntryHandler : (CampaignFilter) -> Unit {
    override fun invoke(p1: CampaignFilter) {}
}
