package data.entity

import kotlinx.serialization.Required
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Holds unique application usage stats.
 *
 * @property id unique application identifier.
 * @property packageName application's package name.
 * @property startTs timestamp from the application usage occurred.
 * @property lastAggregationTs timestamp for the last time the applications stats were aggregated.
 * @property totalTime total usage time.
 * @property lastEventType last application state.
 * @property events active processing events.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AppUsageInfo")
internal class AppUsageInfo(
    @SerialName("id")
    val id: Int,
    @SerialName("package_name")
    val packageName: String,
    @SerialName("start_ts")
    val startTs: Long,
    @Required
    @SerialName("last_aggregation_ts")
    var lastAggregationTs: Long = 0,
    @Required
    @SerialName("last_event_type")
    var lastEventType: ActivityState = ActivityState.None,
    @Required
    @SerialName("total_time")
    var totalTime: Long = 0,
    @SerialName("daily_time")
    var dailyTime: Long = 0
) {
    /**
     * Not serialized, so events are dropped when stored and read back as null until assigned
     * again.
     */
    @Transient
    internal var events: List<MutableMap<String, Any>>? = null

    /**
     * Also not serialized, so any chain through next is lost on a round trip and comes back null.
     */
    @Transient
    internal var next: AppUsageInfo? = null
}
