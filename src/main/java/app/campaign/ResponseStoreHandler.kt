package app.campaign

import data.entity.RewardAppIdsResponse

internal class ResponseStoreHandler(val sdk: TellaLioSdk, val callback: Function1<List<String>?, Unit>) : Function1<RewardAppIdsResponse, Unit> {
    override fun invoke(it: RewardAppIdsResponse) {
        // Caches the whole response before passing only its app ids on.
        this.sdk.taskQueue.response = it
        this.callback.invoke(it.appIds)
    }
}
