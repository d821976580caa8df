package app.campaign2

import android.content.Context
import tellalio.config.TellaLioConfig

/**
 * What a reward sync works with: the backend calls (sink) and the stores, per config token.
 */
internal class SyncContext(
    val context: Context,
    val config: TellaLioConfig,
    val sink: CampaignSyncer,
) {
    val campaignContainer = lazy(CampaignContainerFactory(this))
    val tasksContainer = lazy(TasksContainerFactory(this))
    val specialTasksContainer = lazy(SpecialTasksContainerFactory(this))
    val campaignFlags = CampaignFlags(context, config.token)
    val rewardStore = lazy { RewardStore(context, config.token) }
    val rewardResolver = DailyRewardResolver(context, config.token)
    val sequence = CampaignSequence
}
