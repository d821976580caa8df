package app.campaign

import app.common.CompleteAction
import app.common.NotificationCallback
import app.logging.DebugLog
import app.remote.ResponseHandler
import kotlinx.serialization.json.JsonObject

class CampaignRequester(
    private val manager: CampaignSdk
): NotificationCallback {
    override fun execute(complete: CompleteAction) {
        DebugLog.log("requesting available campaigns")

        // Each early exit still calls complete, so the caller is never left waiting when no
        // request is sent.
        if (!manager.hasCampaignConfig()) {
            complete()
            return
        }

        if (!CampaignSdk.validateDevice(manager)) {
            complete()
            return
        }

        // Success and failure handlers share this wrapper, so either outcome finishes through the
        // same complete.
        val completeRequest = CampaignFetchHandler(manager, complete)
        val networkManager = manager.networkManager
        val onSuccess = CampaignSuccessHandler(completeRequest)
        val onFail = UserFailureHandler(manager, completeRequest)
        val headers = mapOf("Authorization" to networkManager.credentials.authorizationHeader())

        // The request carries an empty JSON body; only the authorization header is sent along
        networkManager.sendRequest(
            Endpoints.Campaigns,
            1,
            JsonObject(emptyMap()),
            headers,
            ResponseHandler(networkManager, onSuccess, onFail)
        )
    }
}
