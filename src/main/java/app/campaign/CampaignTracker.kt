/*
 * Sends reward-tracking POST requests for three cases: daily rewards, task rewards and time-based
 * app rewards. Each method follows the same path. It wraps the caller's callback, builds a body
 * carrying the user info, and encodes that body to a JSON object with the network manager's Json.
 * It then sends the request with the configured Authorization header and a handler that holds the
 * success and failure wrappers. The network manager is a lateinit member of the SDK, so a config
 * must have been set before any of these methods is called.
 */
package app.campaign

import app.campaign2.CampaignCleanupCallback
import app.campaign2.CampaignSyncCallback
import app.campaign2.CampaignSyncer
import app.campaign2.MergeCallback
import app.remote.AppRewardsTrackHandler
import app.remote.DailyRewardsTrackHandler
import app.remote.TaskRewardsTrackHandler
import com.android.volley.Request
import data.entity.AppCampaign
import data.entity.AppDailyRewardTrack
import data.entity.AppsDailyRewardRequest
import data.entity.AppsRewardTrackData
import data.entity.AppsTaskRewardData
import data.entity.TimeRewardItem
import data.entity.UserInfo
import kotlinx.serialization.json.jsonObject

/**
 * Keeps only the SDK and reads networkManager from it on every call, so a network manager rebuilt
 * by a later config is used by later requests.
 */
internal class CampaignTracker(private val sdk: TellaLioSdk) : CampaignSyncer {

    override fun requestDailyRewards(
        userInfo: UserInfo?,
        campaigns: List<AppDailyRewardTrack>,
        onComplete: CampaignSyncCallback
    ) {
        // This local shadows the parameter, so from here on onComplete means the forwarder that
        // wraps the caller's callback; both the success adapter and the failure handler report
        // through it.
        val onComplete = DailyRewardResponseForwarder(onComplete)
        val body = AppsDailyRewardRequest(campaigns, userInfo)
        val networkManager = sdk.networkManager
        val onSuccess = ResponseCallbackAdapter(onComplete)
        val onFail = DailyRewardFailureHandler(sdk, onComplete)
        // Serialize the request body; a failure is reported and no request is sent
        val result = runCatching {
            // jsonObject throws if the encoded element is not a JSON object, and that exception is
            // captured in the same failed result.
            networkManager.json.encodeToJsonElement(AppsDailyRewardRequest.serializer(), body).jsonObject
        }
        // Exactly one of this branch and the next runs, since a Result holds either an exception
        // or a value.
        result.exceptionOrNull()?.let {
            onFail("AppsDailyRewards: body parse failed: ${it.localizedMessage}")
        }
        result.getOrNull()?.let { json ->
            val headers = mapOf("Authorization" to networkManager.config.authorizationHeader)
            // Interpreting the response is left to the handler, which receives the network manager
            // plus the success and failure wrappers.
            networkManager.sendRequest(
                Endpoints.appsDailyRewards,
                Request.Method.POST,
                json,
                headers,
                DailyRewardsTrackHandler(networkManager, onSuccess, onFail)
            )
        }
    }

    override fun trackTaskRewards(
        userInfo: UserInfo?,
        campaigns: List<AppCampaign>,
        onComplete: MergeCallback
    ) {
        val onComplete = ValueForwarder(onComplete)
        // Only the campaign ids go into the body; an empty campaign list still sends a request,
        // with no ids.
        val body = AppsTaskRewardData(campaigns.map { it.id }, userInfo)
        val networkManager = sdk.networkManager
        val onSuccess = ResponseForwarder(onComplete)
        val onFail = TaskRewardFailureHandler(sdk, onComplete)
        // Serialize the request body; a failure is reported and no request is sent
        val result = runCatching {
            networkManager.json.encodeToJsonElement(AppsTaskRewardData.serializer(), body).jsonObject
        }
        result.exceptionOrNull()?.let {
            onFail("TrackAppRewards: body parse failed: ${it.localizedMessage}")
        }
        result.getOrNull()?.let { json ->
            val headers = mapOf("Authorization" to networkManager.config.authorizationHeader)
            networkManager.sendRequest(
                Endpoints.trackAppTaskRewards,
                Request.Method.POST,
                json,
                headers,
                TaskRewardsTrackHandler(networkManager, onSuccess, onFail)
            )
        }
    }

    override fun trackAppRewards(userInfo: UserInfo?, rewards: List<TimeRewardItem>, onComplete: CampaignCleanupCallback) {
        val onComplete = ListCallbackAdapter(onComplete)
        val body = AppsRewardTrackData(rewards, userInfo)
        val networkManager = sdk.networkManager
        // Unlike the other two requests, the success wrapper here also receives the rewards list
        // that was submitted, alongside the wrapped cleanup callback.
        val onSuccess = ResponseFilter(rewards, onComplete)
        val onFail = TimeRewardFailureHandler(sdk, onComplete)
        // Serialize the request body; a failure is reported and no request is sent
        val result = runCatching {
            networkManager.json.encodeToJsonElement(AppsRewardTrackData.serializer(), body).jsonObject
        }
        result.exceptionOrNull()?.let {
            onFail("TrackAppRewards: body parse failed: ${it.localizedMessage}")
        }
        result.getOrNull()?.let { json ->
            val headers = mapOf("Authorization" to networkManager.config.authorizationHeader)
            networkManager.sendRequest(
                Endpoints.trackAppRewards,
                Request.Method.POST,
                json,
                headers,
                AppRewardsTrackHandler(networkManager, onSuccess, onFail)
            )
        }
    }
}
