/*
 * Holds a campaign decoded from JSON, with its time, task, special-task and daily reward configs.
 * It also holds transient reward groups and flags that are set after decoding and never
 * serialized. copy() builds a deep copy and restores by hand the state that a generated data-class
 * copy would reset. toCampaign turns the record into a CampaignItem for display, rounding points
 * by the given RoundType. Whether a time or task group is present decides where the daily rewards
 * come from and whether a bundle of completed rewards is built.
 */
package data.entity

import app.items.CampaignBundle
import app.items.CampaignItem
import app.items.DailyReward
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import java.util.concurrent.TimeUnit

/**
 * The class-level serial name is used in place of the Kotlin class name as this type's serial
 * name, for example as the type discriminator in polymorphic encoding.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AppCampaign")
data class AppCampaign(
    @SerialName("id") val id: Int,
    @SerialName("app_id") val appId: String,
    @SerialName("app_name") val appName: String,
    @SerialName("description") val description: String? = null,
    @SerialName("publisher") val publisher: String? = null,
    @SerialName("icon_image_url") val iconImageUrl: String? = null,
    @SerialName("creatives") val creatives: AppCreative? = null,
    @SerialName("app_category") val category: String? = null,
    @SerialName("tracking_url") val trackingUrl: String = "",
    @SerialName("pin") val pinned: Boolean = false,
    @SerialName("type") val type: CampaignType = CampaignType.Play,
    @SerialName("reward_config") var timeConfigs: List<TimeConfig> = listOf(),
    @SerialName("task_config") var taskConfigs: List<TaskConfig> = listOf(),
    @SerialName("special_task_config") var specialTaskConfigs: List<SpecialTaskConfig> = listOf(),
    @SerialName("daily_config") var dailyConfigs: List<DailyRewardConfig>? = null,
) {
    /**
     * This is a body property, not a constructor parameter, so it is still encoded and decoded,
     * but the generated copy() resets it to null.
     */
    @SerialName("waiting_click_ts")
    var waitingClickTs: Long? = null

    /**
     * The transient groups are skipped by encoding and start as null after decoding. Being body
     * properties, they take no part in equals or the generated copy. The deep copy carries only
     * dailyConfigGroup, so the time, task and special groups are null on a copy.
     */
    @Transient
    var timeConfigGroup: TimeRewardItem? = null
    @Transient
    var taskConfigGroup: TaskRewardItem? = null
    @Transient
    var specialTaskConfigGroup: SpecialTaskRewardItem? = null
    @Transient
    var dailyConfigGroup: CampaignDailyReward? = null
    /**
     * This flag is not serialized and defaults to false. Only the deep copy below carries it over.
     */
    @Transient
    var active: Boolean = false

    // The second-chance group that the special tasks carry; decoding sets it again from them.
    @Transient
    var secondChanceGroupId: Int? = specialTaskConfigs.firstNotNullOfOrNull { it.groupId }

    // Deep copy; each config keeps the state that its own copy() leaves out.
    fun copy(): AppCampaign =
        copy(
            timeConfigs = timeConfigs.map { config ->
                config.copy().also {
                    it.enabled = config.enabled
                    it.defaultMultiplier = config.defaultMultiplier
                }
            },
            taskConfigs = taskConfigs.map { config ->
                config.copy().also {
                    it.currentProgress = config.currentProgress
                    it.pointsProgress = config.pointsProgress
                    it.goal = config.goal
                    it.useProgress = config.useProgress
                    it.defaultMultiplier = config.defaultMultiplier
                }
            },
            specialTaskConfigs = specialTaskConfigs.map { config ->
                config.copy().also {
                    it.active = config.active
                    it.fallbackMultiplier = config.fallbackMultiplier
                }
            },
            dailyConfigs = dailyConfigs?.map { it.copy() },
        ).also {
            // The generated copy re-runs the body initializers, which resets these three
            // properties. For secondChanceGroupId, the initializer recomputes the value from the
            // copied special tasks, and this assignment then overwrites it with the current value,
            // so a value changed after decoding survives.
            it.waitingClickTs = waitingClickTs
            it.secondChanceGroupId = secondChanceGroupId
            it.active = active
            // The daily quests and their cache are copied the same way as dailyConfigs above.
            it.dailyConfigGroup = dailyConfigGroup?.let { group ->
                group.copy(dailyQuests = group.dailyQuests?.map { it.copy() }).apply {
                    dailyQuestsCache = group.dailyQuestsCache?.map { it.copy() }
                }
            }
        }

    /**
     * The card image is the first image. The detail image prefers the second image and falls back
     * to the first.
     */
    fun toCampaign(roundType: RoundType): CampaignItem =
        CampaignItem(
            id = id,
            type = when (this.type) {
                // Play campaigns show as the Time type, and Task maps to Task.
                CampaignType.Play -> app.items.CampaignType.Time
                CampaignType.Task -> app.items.CampaignType.Task
            },
            appId = appId,
            appName = appName,
            description = description,
            publisherName = publisher,
            trackingUrl = trackingUrl,
            iconImageUrl = iconImageUrl,
            cardImageUrl = creatives?.images?.firstOrNull()?.url,
            detailVideoUrl = creatives?.videos?.firstOrNull()?.url,
            detailImageUrl = creatives?.images?.let {
                // With a single image, the card and detail URLs are the same. With no images, or
                // no creatives, both are null.
                it.getOrNull(1) ?: it.firstOrNull()
            }?.url,
            category = category,
            timeConfigs = timeConfigs.map { time ->
                DailyReward(
                    level = time.level,
                    points = RoundingUtils.applyRounding(time.totalPoints(), roundType),
                    currency = time.currency,
                    durationSeconds = time.seconds.toLong(),
                    kind = DailyReward.RewardKind.Time,
                    amount = if (time.enabled) time.totalPoints() else 0f,
                    completed = time.enabled,
                )
            },
            taskConfigs = taskConfigs.map { it.toReward(roundType) },
            specialRewardConfigs = specialTaskConfigs.map { it.toReward(roundType) },
            specialEndTime = specialTaskConfigs.filter { !it.active && ((it.endTimestamp
                ?: 0) > TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())) }
                .mapNotNull {
                    // The filter keeps only inactive special tasks whose end, in seconds, lies
                    // after now; a missing end counts as 0 and is dropped. The first match in list
                    // order wins, not the earliest. Example: an end of 500 s with now at 400 s is
                    // kept and returned as 500000 ms.
                    if (it.endTimestamp != null) TimeUnit.SECONDS.toMillis(it.endTimestamp) else null
                }
                .firstOrNull(),
            dailyConfigs = (if (timeConfigGroup != null || taskConfigGroup != null) (if (dailyConfigGroup?.dailyQuests != null) dailyConfigGroup?.dailyQuests else dailyConfigs?.takeIf { it.isNotEmpty() }) else dailyConfigs?.takeIf { it.isNotEmpty() })?.map {
                // Both points and amount are rounded; amount is 0 unless the entry is completed.
                DailyReward(
                    level = it.level,
                    points = RoundingUtils.applyRounding(it.points, roundType),
                    currency = it.currency,
                    statusText = it.description,
                    kind = DailyReward.RewardKind.Daily,
                    amount = RoundingUtils.applyRounding(if (it.completed) it.points else 0f, roundType),
                    completed = it.completed,
                )
            } ?: emptyList(),
            rewardItem = if ((timeConfigGroup != null || taskConfigGroup != null)) {
                // The bundle joins, in this order, the completed time levels, completed task
                // rewards, completed special-task rewards and the cached daily quests. A missing
                // group adds nothing. The special or daily group alone never causes a bundle to be
                // built.
                CampaignBundle(
                    campaignId = id,
                    rewards = listOf(
                        timeConfigGroup?.completedLevels?.map { completed ->
                            DailyReward(
                                level = completed.level,
                                points = RoundingUtils.applyRounding(completed.totalPoints(), roundType),
                                durationSeconds = completed.seconds.toLong(),
                                currency = completed.currency,
                                kind = DailyReward.RewardKind.Time,
                                amount = completed.totalPoints().takeIf { completed.enabled } ?: 0f,
                                completed = completed.enabled,
                            )
                        } ?: emptyList(),
                        taskConfigGroup?.completedRewards?.map { completed ->
                            completed.toReward(roundType)
                        } ?: emptyList(),
                        specialTaskConfigGroup?.completedRewards?.map { completed ->
                            completed.toReward(roundType)
                        } ?: emptyList(),
                        dailyConfigGroup?.dailyQuestsCache?.map {
                            // Cached daily quests are mapped the same way as the daily rewards
                            // above.
                            DailyReward(
                                level = it.level,
                                points = RoundingUtils.applyRounding(it.points, roundType),
                                currency = it.currency,
                                statusText = it.description,
                                kind = DailyReward.RewardKind.Daily,
                                amount = RoundingUtils.applyRounding(if (it.completed) it.points else 0f, roundType),
                                completed = it.completed,
                            )
                        } ?: emptyList(),
                    ).flatten(),
                )
            } else {
                // With neither a time group nor a task group, no bundle is attached.
                null
            },
            pinned = pinned,
            blockSecondChanceGroup = secondChanceGroupId,
            roundType = roundType,
        )
}
