/*
 * Decodes a response string into RewardTrackResponse and passes it to onSuccess; a request error
 * or a decoding exception caught by mapCatching reaches onFailure as a prefixed message.
 */
package app.remote

import data.entity.RewardTrackResponse

class AppRewardsTrackHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (RewardTrackResponse) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(RewardTrackResponse.RewardTrackResponseSerializer, body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("TrackAppRewards: failed: $it") }
    }
}
