/*
 * Forwards fetched campaign data unchanged to a callback that also accepts null.
 */
package app.campaign

import data.entity.AppCampaignsData

internal class ResultForwarder(val callback: Function1<AppCampaignsData?, Unit>) : Function1<AppCampaignsData, Unit> {
    override fun invoke(it: AppCampaignsData) {
        this.callback.invoke(it)
    }
}
