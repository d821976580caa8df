package app.onboarding

import app.items.CampaignItem

/**
 * Ignores the item; a no-op where a handler is required.
 */
object EmptyItemHandlerFive : (CampaignItem) -> Unit {
    override fun invoke(p1: CampaignItem) {}
}
