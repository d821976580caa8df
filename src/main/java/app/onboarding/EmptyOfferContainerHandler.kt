/*
 * Singleton CampaignItem callback that ignores its argument and does nothing.
 */
package app.onboarding

import app.items.CampaignItem

object EmptyOfferContainerHandler : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {}
}
