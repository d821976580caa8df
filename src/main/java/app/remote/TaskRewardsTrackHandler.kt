/*
 * Decodes the response body with TaskLevelResponse.Serializer rather than a generated
 * serializer(), and reports request or decode failures to onFailure including the Throwable.
 */
package app.remote

import data.entity.TaskLevelResponse

class TaskRewardsTrackHandler(
    private val request: DefaultNetworkRequest,
    private val onSuccess: (TaskLevelResponse) -> Unit,
    private val onFailure: (String) -> Unit
) : (Result<String>) -> Unit {
    override fun invoke(result: Result<String>) {
        result.mapCatching { body ->
            request.json.decodeFromString(TaskLevelResponse.Serializer, body)
        }.onSuccess { onSuccess(it) }
            .onFailure { onFailure("TrackAppRewards: failed:$it") }
    }
}
