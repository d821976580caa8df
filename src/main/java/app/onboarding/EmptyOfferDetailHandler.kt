/*
 * Singleton CampaignItem callback whose invoke discards the item and returns immediately.
 */
package app.onboarding

import app.items.CampaignItem

object EmptyOfferDetailHandler : (CampaignItem) -> Unit {
    override fun invoke(item: CampaignItem) {}
}
