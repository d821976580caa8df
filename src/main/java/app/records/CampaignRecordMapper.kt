package app.records

import android.app.usage.UsageEvents
import android.app.usage.UsageStatsManager
import android.content.Context
import data.entity.ActivityState
import data.entity.AppUsageInfo
import java.util.Calendar

/**
 * Aggregates each campaign app's foreground time from the system's usage events since the row's
 * last aggregation.
 */
internal class CampaignRecordMapper(private val context: Context) {
    /** New rows with the added time; each one's next is the row it was built from. */
    fun map(rows: List<AppUsageInfo>): List<AppUsageInfo> {
        val usage = context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
        val now = System.currentTimeMillis()
        val midnight = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        return rows.map { row ->
            var state = row.lastEventType
            var since = row.lastAggregationTs
            var total = row.totalTime
            var daily = if (row.lastAggregationTs >= midnight) row.dailyTime else 0L
            // Foreground time from since to until; only its part after midnight counts for today.
            fun add(until: Long) {
                total += until - since
                if (until > midnight) daily += until - maxOf(since, midnight)
            }
            val events = usage.queryEvents(row.lastAggregationTs, now)
            val event = UsageEvents.Event()
            while (events.hasNextEvent()) {
                events.getNextEvent(event)
                if (event.packageName != row.packageName) continue
                when (event.eventType) {
                    ActivityState.Resumed.code -> if (state != ActivityState.Resumed) {
                        state = ActivityState.Resumed
                        since = event.timeStamp
                    }
                    ActivityState.Paused.code -> {
                        if (state == ActivityState.Resumed) add(event.timeStamp)
                        state = ActivityState.Paused
                    }
                }
            }
            // An app still in the foreground counts up to now, and goes on from there next time.
            if (state == ActivityState.Resumed) add(now)
            AppUsageInfo(row.id, row.packageName, row.startTs, now, state, total, daily).also { it.next = row }
        }
    }
}
