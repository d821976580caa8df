/*
 * Turns a response string into AppDailyRewardResponse with the request's shared json; mapCatching
 * turns decoding exceptions into failures, so both error kinds reach onFailure.
 */
package app.remote

import data.entity.AppDailyRewardResponse

class DailyRewardsTrackHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (AppDailyRewardResponse) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(AppDailyRewardResponse.serializer(), body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("TrackDailyRewards: failed: $it") }
    }

}
