/*
 * Function-typed adapter that passes each daily reward response unchanged to a
 * DailyRewardResponseForwarder.
 */
package app.campaign

import data.entity.AppDailyRewardResponse

internal class ResponseCallbackAdapter(private val callback: DailyRewardResponseForwarder) :
    (AppDailyRewardResponse) -> Unit {
    override fun invoke(response: AppDailyRewardResponse) {
        callback(response)
    }

}
