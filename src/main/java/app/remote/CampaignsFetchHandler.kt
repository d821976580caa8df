/*
 * Serves as the onResult callback for sendRequest: a successful body is decoded into
 * AppCampaignsData, while a request error or decoding exception reaches onFailure as text.
 */
package app.remote

import data.entity.AppCampaignsData

class CampaignsFetchHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (AppCampaignsData) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(AppCampaignsData.serializer(), body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("FetchAppCampaigns: failed:$it") }
    }
}
