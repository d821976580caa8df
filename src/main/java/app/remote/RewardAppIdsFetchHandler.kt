/*
 * Decodes the response body into RewardAppIdsResponse for onSuccess; only decoding runs inside
 * mapCatching, so a failed request or malformed body ends in onFailure.
 */
package app.remote

import data.entity.RewardAppIdsResponse

class RewardAppIdsFetchHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (RewardAppIdsResponse) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(RewardAppIdsResponse.serializer(), body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("FetchAppCampaigns: failed:$it") }
    }
}
