/*
 * Decodes a successful response into AppLocalization and passes it to onSuccess; a request error
 * or decode exception becomes a message string for onFailure.
 */
package app.remote

import data.entity.AppLocalization

class LocalizationFetchHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (AppLocalization) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(AppLocalization.serializer(), body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("FetchUser: failed:$it") }
    }

}
