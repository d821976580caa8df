package app.onboarding

import app.items.CampaignItem

/**
 * No-op item handler, for callers that must pass a callback.
 */
object EmptyItemHandlerOne : (CampaignItem) -> Unit {
    override fun invoke(p1: CampaignItem) {}
}
