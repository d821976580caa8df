/*
 * Singleton CampaignItem callback that accepts any item and performs no action.
 */
package app.onboarding

import app.items.CampaignItem

object EmptyOfferPlayHandler : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {}
}
