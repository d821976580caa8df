package app.campaign

import app.util.DebugLog
import data.entity.TimeRewardItem

/**
 * The tracker has no event for this request, so its failure is only logged.
 */
internal class TimeRewardFailureHandler(val sdk: TellaLioSdk, val callback: Function1<List<TimeRewardItem>?, Unit>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error("track time rewards failed: $error")
        // Null tells the sync the report failed, so it rolls the tracked time back.
        callback.invoke(null)
    }
}
