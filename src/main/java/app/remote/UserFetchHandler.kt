package app.remote

import data.entity.UserInfo

class UserFetchHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (UserInfo) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    /**
     * Decodes with UserInfo.serializer(); a body that fails it reaches onFailure prefixed with
     * FetchUser.
     */
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(UserInfo.serializer(), body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("FetchUser: failed:$it") }
    }

}
