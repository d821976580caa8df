package app.campaign2

import data.entity.AppCampaign
import data.entity.CampaignTaskEvents
import data.entity.RewardMultiplier
import data.entity.SpecialTaskRewardItem
import data.entity.TaskRewardItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Ends the task request: the levels the backend sent back are merged into the waiting campaigns.
 * A task whose earned points grew since the last sync, and a special task reached for the first
 * time, are this sync's completed rewards; the stores remember them so they are rewarded once.
 * Resumes once, with the merged campaigns, or with none when the request failed.
 */
internal class MergeCallback(
    private val rewardMultiplier: RewardMultiplier,
    private val syncContext: SyncContext,
    private val campaigns: List<AppCampaign>,
    private val continuation: Continuation<List<AppCampaign>>,
) : (List<CampaignTaskEvents>?) -> Unit {

    override fun invoke(events: List<CampaignTaskEvents>?) {
        if (events == null) {
            continuation.resume(emptyList())
            return
        }
        val tasksStore = syncContext.tasksContainer.value.store.value
        val specialStore = syncContext.specialTasksContainer.value.store.value
        val byCampaign = events.associateBy { it.campaignId }
        val merged = campaigns.mapNotNull { campaign ->
            val levels = byCampaign[campaign.id] ?: return@mapNotNull null
            campaign.taskConfigs = campaign.taskConfigs.map { task -> levels.taskConfigs.firstOrNull { it.id == task.id } ?: task }
            campaign.taskConfigs.forEach { task ->
                task.goal = tasksStore.getPreferences().getFloat(task.id, 0f)
                task.useProgress = task.isCompleted()
                task.pointsProgress?.let { tasksStore.putValue(task.id, it, true) }
            }
            val reached = levels.specialTaskConfigs.map { it.eventId }.toSet()
            campaign.specialTaskConfigs.forEach { it.active = it.eventId in reached }
            val newlyReached = campaign.specialTaskConfigs.filter { it.active && !specialStore.getPreferences().getBoolean(it.eventId, false) }
            newlyReached.forEach { specialStore.putValue(it.eventId, true, true) }
            campaign.taskConfigGroup = TaskRewardItem(campaign.id, campaign.appId, campaign.taskConfigs.filter { it.useProgress })
            campaign.specialTaskConfigGroup = SpecialTaskRewardItem(campaign.id, campaign.appId, ArrayList(newlyReached))
            campaign
        }
        continuation.resume(merged)
    }
}
