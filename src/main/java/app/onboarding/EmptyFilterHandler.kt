/*
 * Singleton CampaignFilter callback that ignores the given filter and does nothing.
 */
package app.onboarding

import app.ui.components.CampaignFilter

object EmptyFilterHandler : (CampaignFilter) -> Unit {
    override fun invoke(filter: CampaignFilter) {}
}
