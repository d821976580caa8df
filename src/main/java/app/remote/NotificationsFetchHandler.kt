/*
 * Decodes the body into NotificationsResponse; exceptions thrown by onSuccess itself are not
 * caught, while request and decode errors go to onFailure with the Throwable's text.
 */
package app.remote

import data.entity.NotificationsResponse

class NotificationsFetchHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (NotificationsResponse) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(NotificationsResponse.serializer(), body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("FetchNotifications: failed: $it") }
    }
}
