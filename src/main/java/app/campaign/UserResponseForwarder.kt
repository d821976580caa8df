package app.campaign

import app.campaign2.CampaignSyncCallback

internal class UserResponseForwarder(val callback: Function1<CampaignSyncCallback?, Unit>) : Function1<CampaignSyncCallback?, Unit> {
    override fun invoke(it: CampaignSyncCallback?) {
        // Passes the value through unchanged, null included.
        this.callback.invoke(it)
    }
}
