/*
 * Passes a daily reward response, or null, straight through to the wrapped callback unchanged.
 */
package app.campaign

import data.entity.AppDailyRewardResponse

internal class DailyRewardResponseForwarder(val callback: Function1<AppDailyRewardResponse?, Unit>) : Function1<AppDailyRewardResponse?, Unit> {
    override fun invoke(it: AppDailyRewardResponse?) {
        this.callback.invoke(it)
    }
}
