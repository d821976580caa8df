package app.campaign

import data.entity.AppDailyRewardResponse

internal class ResponseStoreHandler(val sdk: RewardSdk, val callback: Function1<List<String>?, Unit>) : Function1<AppDailyRewardResponse, Unit> {
    override fun invoke(it: AppDailyRewardResponse) {
        // Caches the whole response before passing only its campaign list on.
        this.sdk.cacheStore.response = it
        this.callback.invoke(it.campaigns)
    }
}
