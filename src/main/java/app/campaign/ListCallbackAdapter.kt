/*
 * Function-typed adapter that forwards a possibly null list of time rewards unchanged to a cleanup
 * callback.
 */
package app.campaign

import app.campaign2.CampaignCleanupCallback
import data.entity.TimeRewardItem

internal class ListCallbackAdapter(private val callback: CampaignCleanupCallback) : (List<TimeRewardItem>?) -> Unit {
    override fun invoke(list: List<TimeRewardItem>?) {
        callback(list)
    }

}
