package app.campaign

import app.campaign2.CampaignCleanupCallback

/**
 * Lets the cleanup callback be passed where a plain list function is expected; every list is
 * forwarded unchanged.
 */
internal class ListCallbackAdapter(private val callback: CampaignCleanupCallback) : (List<*>) -> Unit {
    override fun invoke(list: List<*>) {
        callback(list)
    }

}
