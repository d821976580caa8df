/*
 * Brings a list of app campaigns up to date by running two background syncs at once and then
 * merging their results into the original campaign objects. The task sync handles campaigns with
 * task configs and a waiting click time. The time sync records app usage, works out which time
 * levels were newly reached and applies the day's multiplier to them. After both finish, default
 * multipliers are set, daily rewards are resolved locally or requested through the sink, and the
 * merged list goes through `syncContext.sequence.process`.
 */
package app.campaign2

import data.entity.AppCampaign
import data.entity.AppDailyRewardTrack
import data.entity.AppUsageInfo
import data.entity.RewardMultiplier
import data.entity.TimeConfig
import data.entity.TimeRewardItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Acts as a suspending function of a `CoroutineScope`, so callers start a sync by invoking the
 * instance with the scope whose children run the two syncs.
 */
internal class RewardCampaignSync(
    private val rewardMultiplier: RewardMultiplier,
    private val syncContext: SyncContext,
    private val campaigns: List<AppCampaign>
) : suspend (CoroutineScope) -> List<AppCampaign> {

    override suspend fun invoke(scope: CoroutineScope): List<AppCampaign> {
        val dispatcher = Dispatchers.IO
        // Turns a click timestamp into a 1-based day count relative to now, measured from local
        // midnight of the click day. Example: a click yesterday at 15:00 and now today at 10:00
        // give 34 hours, which is 1 whole day, so it returns 2.
        fun dayIndex(waitingClickTs: Long): Long {
            val cal = Calendar.getInstance().apply {
                timeInMillis = waitingClickTs
                set(Calendar.HOUR_OF_DAY, 0)
                set(Calendar.MINUTE, 0)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                add(Calendar.DATE, 0)
            }
            val todayMs = System.currentTimeMillis()
            val diffDays = (todayMs - cal.timeInMillis) / (24 * 60 * 60 * 1000)
            // The day of waitingClickTs is day 1, the next day is day 2, etc.
            return diffDays+1
        }
        // Both syncs start here on the IO dispatcher and run concurrently; neither waits for the
        // other until the awaits below.
        val taskSync = scope.async(dispatcher) {
            // Campaigns are copied so the task sync never mutates the caller's objects; an empty
            // result means no campaign needs task merging.
            val taskCampaigns: List<AppCampaign> = campaigns.filter { campaign -> campaign.taskConfigs.isNotEmpty() || campaign.specialTaskConfigs.isNotEmpty() }.map { it.copy() }
            if (taskCampaigns.isEmpty()) return@async emptyList<AppCampaign>()
            val waitingCampaigns = taskCampaigns.filter { it.waitingClickTs != null }
            if (waitingCampaigns.isEmpty()) return@async emptyList<AppCampaign>()
            // The coroutine stays suspended until `MergeCallback` resumes the continuation, and
            // the task result is whatever list that callback hands back.
            suspendCoroutine<List<AppCampaign>> { continuation ->
                val userInfo = rewardMultiplier.userInfo
                syncContext.sink.trackTaskRewards(
                    userInfo,
                    waitingCampaigns,
                    MergeCallback(rewardMultiplier, syncContext, waitingCampaigns, continuation)
                )
            }
        }
        val timeSync =
            scope.async(dispatcher) {
                val timeCampaigns: List<AppCampaign> by lazy {
                    campaigns.filter { campaign -> campaign.timeConfigs.isNotEmpty() }.map { it.copy() }
                }
                if (timeCampaigns.isEmpty()) return@async emptyList<AppCampaign>()

                // Each installed campaign package is written to the event sink with whether its
                // campaign has a waiting click, before the flag states are read back.
                val flags = syncContext.campaignFlags
                val packages = timeCampaigns.map { it.appId }
                val waitingPackages = timeCampaigns.filter { it.waitingClickTs != null }.map { it.appId }
                val installed = flags.installedPackages.filter(packages)
                for (pkg in installed) {
                    val isTracked = pkg in waitingPackages
                    flags.eventSink.putValue(pkg, isTracked, true)
                }
                val states = flags.states()
                val active = states.filter { it.value }.keys.toSet()
                val inactive = states.filter { !it.value }.keys.toSet()
                // A campaign is dropped when its app is marked inactive, and otherwise kept when
                // its app is active or `CampaignFlags.isTracked` accepts it.
                val eligible: List<AppCampaign> = timeCampaigns.filter { it.appId !in inactive && (it.appId in active || CampaignFlags.isTracked(it)) }
                val campaignContainer = syncContext.campaignContainer.value
                val eligibleIds = eligible.map { it.id }.toSet()
                val stored: List<AppUsageInfo> = campaignContainer.campaignStore.value.loadUsage()
                    ?.filter { u -> u.id in eligibleIds } ?: emptyList()
                // Stored usage rows for eligible campaigns are rebuilt as fresh `AppUsageInfo`
                // objects with a new events list, so the pending list does not share those lists
                // with the loaded rows.
                campaignContainer.pendingCampaigns = stored.map { u ->
                    AppUsageInfo(
                        id = u.id,
                        packageName = u.packageName,
                        startTs = u.startTs,
                        lastAggregationTs = u.lastAggregationTs,
                        lastEventType = u.lastEventType,
                        totalTime = u.totalTime,
                        dailyTime = u.dailyTime
                    ).apply { events = u.events?.map { e -> e } }
                }
                val eligibleExcept: (Iterable<Int>) -> List<AppCampaign> = { ids ->
                    val sid = ids.toSet()
                    eligible.filter { it.id !in sid }
                }
                val storedIds = stored.map { it.id }
                val withoutUsage = eligibleExcept(storedIds)
                // Eligible campaigns with no stored usage get a starting row whose start and last
                // aggregation are both the click time; campaigns without a click time get no row.
                val newRows: List<AppUsageInfo> = withoutUsage.mapNotNull { c ->
                    c.waitingClickTs?.let { clickTs ->
                        AppUsageInfo(id = c.id, packageName = c.appId, startTs = clickTs, lastAggregationTs = clickTs)
                    }
                }
                val events = stored + newRows
                // All rows, stored and new, are aggregated together, and the aggregated rows are
                // saved before rewards are computed from them.
                val aggregated = campaignContainer.recordMapper.value.map(events)
                campaignContainer.campaignStore.value.saveUsage(aggregated)
                // rewardTime is this aggregation's gain over usage.next. Example: totalTime 900000
                // and next.totalTime 600000 give 300000. With no next, the whole total counts.
                val rewardItems: List<TimeRewardItem> = aggregated
                    .map {
                            usage ->
                        val last = usage.next?.totalTime ?: 0L
                        val total = usage.totalTime
                        TimeRewardItem(
                            campaignId = usage.id,
                            packageName = usage.packageName,
                            startTime = usage.startTs,
                            totalTime = total,
                            rewardTime = total - last,
                            dailyTime = usage.dailyTime
                        )
                    }

                // Items are keyed by package name, so if two items share a package the later one
                // wins, and each campaign below picks its item by `appId`.
                val itemsByPackage = rewardItems.associateBy {
                    item ->
                    item.packageName
                }
                val updatedCampaigns = eligible.map { campaign ->
                    val item = itemsByPackage[campaign.appId]
                    val dayMultiplier = rewardMultiplier.multiplierFor(campaign)
                    // Campaigns without an item are still copied and returned, but they get no
                    // `timeConfigGroup` and their levels are left unchanged.
                    campaign.copy().apply {
                        item?.let {
                            timeConfigGroup = it
                            val currentTotal = it.totalTime
                            val previousTotal = currentTotal - it.rewardTime
                            var runningTotal: Long = 0
                            val rewardedTimeConfigs = mutableListOf<TimeConfig>()
                            // Levels are cumulative thresholds on total time. Up to the previous
                            // total, a level stays enabled (it was rewarded before). After the
                            // previous total, up to the current one, it is newly rewarded with
                            // today's multiplier. Beyond
                            // the current total, it is disabled. Example: levels of 60000 ms each,
                            // totalTime 150000, rewardTime 40000, so previousTotal is 110000. The
                            // running sums are 60000 (enabled), 120000 (rewarded) and 180000 (disabled).
                            for (index in timeConfigs.indices) {
                                val level = timeConfigs[index]
                                runningTotal += level.millis
                                when {
                                    runningTotal <= previousTotal -> level.enabled = true
                                    // A level whose running sum equals `previousTotal` is caught
                                    // by the first branch, so it counts as earlier progress rather
                                    // than a new reward.
                                    previousTotal <= runningTotal && runningTotal <= currentTotal -> {
                                        level.enabled = true
                                        level.multiplier = dayMultiplier
                                        rewardedTimeConfigs.add(level)
                                    }
                                    else -> level.enabled = false
                                }
                            }
                            // Completed levels are copies of the rewarded configs, so later
                            // changes to `timeConfigs` do not alter the list sent for tracking.
                            it.completedLevels = rewardedTimeConfigs.map { level ->
                                level.copy().apply {
                                    enabled = level.enabled
                                    defaultMultiplier = level.defaultMultiplier
                                }
                            }
                            // The total sums `totalPoints()` over every time config of the
                            // campaign, not only the newly rewarded ones.
                            it.totalRewards = campaign.timeConfigs.sumOf { it.totalPoints().toDouble() }.toFloat()
                        }
                    }
                }
                val timeRewards = updatedCampaigns.mapNotNull { it.timeConfigGroup }
                val rewarded = timeRewards.filter { it.completedLevels.isNotEmpty() }
                // Only groups that reached at least one new level are reported; when none did, the
                // updated campaigns are returned without a tracking call.
                if (rewarded.isNotEmpty()) {
                    suspendCoroutine<List<AppCampaign>> { continuation ->
                        val userInfo = rewardMultiplier.userInfo
                        // Pass both campaigns and their time reward groups
                        syncContext.sink.trackAppRewards(
                            userInfo,
                            rewarded,
                            CampaignCleanupCallback(syncContext, updatedCampaigns, continuation)
                        )
                    }
                } else updatedCampaigns
            }
        // The time sync is awaited first, but both were already running, so the order only fixes
        // when each result is read.
        val syncedTimeCampaigns = timeSync.await()
        val syncedTaskCampaigns = taskSync.await()
        val flags = syncContext.campaignFlags
        val states = flags.states()
        val activeApps = states.filter { it.value }.keys.toSet()
        val inactiveApps = states.filter { it.value == false }.keys.toSet()
        // A campaign is removed when its app is inactive, or when it is active but its app is
        // neither active nor tracked. The campaigns that remain are the caller's own objects, and
        // they are mutated in place below.
        val withConfigs = this.campaigns.filterNot { campaign -> campaign.appId in inactiveApps || (campaign.active && campaign.appId !in activeApps && !CampaignFlags.isTracked(campaign)) }
        val taskById = syncedTaskCampaigns.associateBy { it.id }
        val timeById = syncedTimeCampaigns.associateBy { it.id }
        withConfigs.forEach { campaign ->
            val taskCampaign = taskById[campaign.id]
            val timeCampaign = timeById[campaign.id]
            // Groups become null for campaigns missing from a sync result, while config lists fall
            // back to the campaign's current ones.
            campaign.timeConfigGroup = timeCampaign?.timeConfigGroup
            campaign.timeConfigs = timeCampaign?.timeConfigs ?: campaign.timeConfigs
            campaign.taskConfigGroup = taskCampaign?.taskConfigGroup
            campaign.taskConfigs = taskCampaign?.taskConfigs ?: campaign.taskConfigs
            campaign.specialTaskConfigGroup = taskCampaign?.specialTaskConfigGroup
            campaign.specialTaskConfigs = taskCampaign?.specialTaskConfigs ?: campaign.specialTaskConfigs
            // The multiplier goes on the first enabled level and every level after it; when none
            // is enabled, the index falls back to 0 and all levels get it. Example: enabled flags
            // false, true, false cover the second and third levels.
            val firstEnabled = campaign.timeConfigs.indexOfFirst { it.enabled }.takeIf { it != -1 } ?: 0
            val subList = campaign.timeConfigs.drop(firstEnabled)
            subList.forEach {
                it.defaultMultiplier = rewardMultiplier.multiplierFor(campaign)
            }
            // Same rule for special tasks: from the first active one onward, or all of them when
            // none is active.
            val firstActive = campaign.specialTaskConfigs.indexOfFirst { it.active }.takeIf { it != -1 } ?: 0
            campaign.specialTaskConfigs.drop(firstActive).forEach {
                it.fallbackMultiplier = rewardMultiplier.multiplier
            }
            val firstInProgress = campaign.taskConfigs.indexOfFirst { it.useProgress }.takeIf { it != -1 } ?: 0
            campaign.taskConfigs.drop(firstInProgress).forEach {
                it.defaultMultiplier = rewardMultiplier.multiplierFor(campaign)
            }
        }
        // Only campaigns that got a time or task group and also have daily configs take part in
        // daily reward resolution.
        val timed = withConfigs.filter { campaign -> (campaign.timeConfigGroup != null || campaign.taskConfigGroup != null) && !(campaign.dailyConfigs.isNullOrEmpty()) }
        val synced: List<AppCampaign> = suspendCoroutine { continuation ->
            if (timed.isEmpty()) {
                continuation.resume(withConfigs)
                return@suspendCoroutine
            }
            // For each campaign, the daily configs whose day matches the day count of its click
            // time are stored on the resolver.
            syncContext.rewardResolver.dailyRewards = timed.associate { campaign ->
                val dayRewards = campaign.dailyConfigs?.filter { it.day == campaign.waitingClickTs?.let { ts -> dayIndex(ts) } }
                campaign.id to dayRewards
            }.filterValues { it != null }.takeIf { it.isNotEmpty() }
            // Local resolution needs every campaign to have no daily configs, or else resolver
            // daily rewards present, no positive time gain and no completed task or special task
            // rewards. Any new gain or completed reward sends the request through the sink
            // instead.
            val resolveLocally = timed.all { campaign -> campaign.dailyConfigs.isNullOrEmpty() || (syncContext.rewardResolver.dailyRewards != null && campaign.timeConfigGroup?.rewardTime?.takeIf { it > 0L } == null && campaign.taskConfigGroup?.completedRewards.isNullOrEmpty() && campaign.specialTaskConfigGroup?.completedRewards.isNullOrEmpty()) }
            if (!resolveLocally) {
                val dailyGroups = timed.map { campaign ->
                    AppDailyRewardTrack(
                        campaignId = campaign.id,
                        dailyTime = campaign.timeConfigGroup?.let {
                            // Daily time goes out in seconds, so 90000 ms is sent as 90; campaigns
                            // without a time group send null.
                            TimeUnit.MILLISECONDS.toSeconds(it.dailyTime)
                        }
                    )
                }
                syncContext.sink
                    .requestDailyRewards(
                        rewardMultiplier.userInfo,
                        dailyGroups,
                        CampaignSyncCallback(syncContext, timed, withConfigs, continuation)
                    )
                // Returning here leaves the continuation for `CampaignSyncCallback` to resume.
                return@suspendCoroutine
            }
            // Resolve the daily rewards locally and merge them back
            val resolvedById = syncContext.rewardResolver
                .resolve(
                    timed,
                    activatedCampaigns = null
                )
                .associateBy { it.id }
            // Campaigns the resolver returned replace their originals by id; all others pass
            // through unchanged.
            val mergedList = withConfigs.map { campaign -> resolvedById[campaign.id] ?: campaign }
            continuation.resume(mergedList)
        }
        // The merged list, from either path, is handed to the sequence processor, and its result
        // becomes the return value.
        return syncContext.sequence.process(synced)
    }
}
