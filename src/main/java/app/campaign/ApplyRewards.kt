/*
 * Passes the filtered campaigns unchanged to the scheduler's suspending scheduleRewards call.
 */
package app.campaign

import tellalio.main.CampaignScheduler
import data.entity.AppCampaign

internal suspend fun applyRewards(scheduler: CampaignScheduler, filtered: List<AppCampaign>) {
    scheduler.scheduleRewards(filtered)
}
