/*
 * Queued task that requests the available campaigns. It finishes at once when there is no campaign
 * config or the device fails validation. Otherwise it sends an authorized POST to the campaigns
 * endpoint and leaves completion to the response handlers.
 */
package app.campaign

import app.cache.QueuedTask.CompleteAction
import app.cache.TaskQueue.Task
import app.util.DebugLog
import app.remote.CampaignsFetchHandler
import com.android.volley.Request
import kotlinx.serialization.json.JsonObject

internal class CampaignRequester(
    private val manager: TellaLioSdk
): Task {
    override fun execute(complete: CompleteAction) {
        DebugLog.log("requesting available campaigns")

        // Each early exit calls complete before returning, so the task ends without a network
        // call.
        if (!manager.hasCampaignConfig()) {
            complete()
            return
        }

        if (!TellaLioSdk.validateDevice(manager)) {
            complete()
            return
        }

        // complete goes into this handler, which both the success forwarder and the failure
        // handler wrap.
        val completeRequest = CampaignFetchHandler(manager, complete)
        val networkManager = manager.networkManager
        val onSuccess = ResultForwarder(completeRequest)
        val onFail = UserFailureHandler(manager, completeRequest)
        val headers = mapOf("Authorization" to networkManager.config.authorizationHeader)

        // The request carries an empty JSON body; only the authorization header is sent along
        networkManager.sendRequest(
            Endpoints.Campaigns,
            Request.Method.POST,
            JsonObject(emptyMap()),
            headers,
            CampaignsFetchHandler(networkManager, onSuccess, onFail)
        )
    }
}
