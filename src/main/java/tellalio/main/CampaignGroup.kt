package tellalio.main

/**
 * The rewards one campaign earned, level by level.
 */
data class CampaignGroup(val rewards: List<RewardLevel>)
