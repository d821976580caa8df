/*
 * Builds one CampaignGroup per campaign bundle, copying each reward's level, points and currency
 * into a RewardLevel, and passes the list to the listener's onGroups.
 */
package app.campaign

import tellalio.main.CampaignGroup
import tellalio.main.RewardLevel
import app.items.CampaignBundle

internal class CampaignListMapper(
    private val manager: TellaLioSdk,
    private val campaigns: List<CampaignBundle>
) {
    fun run() {
        // With no listener set, the safe call skips building the list entirely.
        manager.listener?.onGroups(
            campaigns.map { campaign ->
                CampaignGroup(
                    rewards = campaign.rewards.map {
                        RewardLevel(it.level, it.points, it.currency)
                    }
                )
            }
        )
    }
}
