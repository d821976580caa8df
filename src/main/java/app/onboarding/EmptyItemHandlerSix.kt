package app.onboarding

import app.items.CampaignItem

/**
 * No-op item handler; the item argument is never read.
 */
object EmptyItemHandlerSix : (CampaignItem) -> Unit {
    override fun invoke(p1: CampaignItem) {}
}
