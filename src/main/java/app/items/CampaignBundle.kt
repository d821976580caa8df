package app.items

/**
 * The rewards one campaign earned in a sync, handed to the host app.
 */
data class CampaignBundle(val campaignId: Int, val rewards: List<DailyReward>)
