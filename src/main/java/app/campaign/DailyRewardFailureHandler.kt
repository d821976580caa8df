package app.campaign

import app.util.DebugLog
import data.entity.AppDailyRewardResponse

/**
 * The tracker has no event for this request, so its failure is only logged.
 */
internal class DailyRewardFailureHandler(val sdk: TellaLioSdk, val callback: Function1<AppDailyRewardResponse?, Unit>) : Function1<String?, Unit> {
    override fun invoke(error: String?) {
        DebugLog.error("retrieve daily rewards failed: $error")
        callback.invoke(null)
    }
}
