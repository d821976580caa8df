/*
 * Completes a suspended campaign sync once a list of time reward items, or null, arrives, and
 * resumes the continuation exactly once on either path. On null, it restores usage for the pending
 * campaigns held in the sync context's campaign container and resets earned levels on the tracked
 * time campaigns. It then clears that pending list and resumes with the tracked campaigns. On a
 * list, it writes a false flag per reported package and resumes with the tracked campaigns whose
 * appId was not reported.
 */
package app.campaign2

import data.entity.AppCampaign
import data.entity.TimeRewardItem
import kotlin.coroutines.Continuation

internal class CampaignCleanupCallback(
    private val syncContext: SyncContext,
    private val trackedTimeCampaigns: List<AppCampaign>,
    private val continuation: Continuation<List<AppCampaign>>,
) : (List<TimeRewardItem>?) -> Unit {
    override fun invoke(items: List<TimeRewardItem>?) {
        if (items == null) {
            // Drop the pending campaigns and reset the time rewards of the tracked ones
            val campaignContainer = syncContext.campaignContainer.value
            // With no pending campaigns the whole block is skipped, the tracked campaigns stay
            // untouched and orEmpty resumes with an empty list.
            val remainingCampaigns = campaignContainer.pendingCampaigns
                ?.let { pendingCampaigns ->
                    campaignContainer.campaignStore.value.restoreUsage(pendingCampaigns)
                    trackedTimeCampaigns.forEach { campaign ->
                        val earnedTimeSet = campaign.timeConfigGroup
                            ?.completedLevels
                            ?.map { it.level }
                            ?.toSet()
                            ?: emptySet()
                        // Only configs whose level was earned are reset; with completed levels 1
                        // and 3, configs at levels 1 and 3 are disabled, level 2 is untouched.
                        campaign.timeConfigs
                            .filter { earnedTimeSet.contains(it.level) }
                            .forEach { config ->
                                config.enabled = false
                                config.multiplier = null
                            }
                        campaign.timeConfigGroup?.let { group ->
                            group.completedLevels = emptyList()
                            // Summed as Double, then narrowed to Float; configs totalling 10 and 5
                            // give 15.0f.
                            val totalRewards = campaign.timeConfigs.sumOf { it.totalPoints().toDouble() }
                            group.totalRewards = totalRewards.toFloat()
                        }
                    }
                    // Cleared so a second null callback finds nothing pending and resumes with an
                    // empty list.
                    campaignContainer.pendingCampaigns = null
                    trackedTimeCampaigns
                }
                .orEmpty()
            continuation.resumeWith(Result.success(remainingCampaigns))
            return
        }

        // Store a false status for every reported package and keep the campaigns of the other apps
        val trackedPackageNames = items.map { it.packageName }.toSet()
        val flags = syncContext.campaignFlags
        trackedPackageNames.forEach { packageName ->
            flags.eventSink.putValue(packageName, false, true)
        }
        // Tracked appIds "a" and "b" with items reporting "a" resume with only campaign "b".
        continuation.resumeWith(
            Result.success(
                trackedTimeCampaigns.filter { campaign ->
                    campaign.appId !in trackedPackageNames
                },
            ),
        )
    }
}
