package app.campaign

import tellalio.config.Config
import data.entity.NotificationsRequest
import data.entity.UserInfo
import kotlinx.serialization.json.jsonObject
import logging.DebugLog
import network.RequestCallback
import network.createDevicePayload
import network.createUserPayload
import notifications.NotificationLoader.CompleteAction
import notifications.NotificationPanel.NotificationCallback

class NotificationsFetcher(parent: RewardSdk) : NotificationCallback {
   val sdk: RewardSdk = parent

   override fun fetchNotifications(complete: CompleteAction) {
      DebugLog.debug("requesting available notifications")
      val config = this.sdk.config
      // Without a config no request can be built, so the caller is completed at once with no
      // notifications.
      if (config == null) {
         complete.invoke()
      } else {
         fetchNotifications(this.sdk, NotificationResultHandler(this.sdk, complete), config)
      }
   }

   private fun fetchNotifications(sdk: RewardSdk, callback: Function1<UserInfo?, Unit>, config: Config) {
      val networkManager = sdk.networkManager
      val userRequest = NotificationsRequest(createUserPayload(sdk.context, config), createDevicePayload(sdk.context))
      val notificationForwarder = NotificationForwarder(callback)
      val notificationFailureHandler = NotificationFailureHandler(sdk, callback)
      // A body that cannot be serialized is reported as a failure and nothing is sent
      val encoded = runCatching {
         networkManager.json.encodeToJsonElement(NotificationsRequest.serializer(), userRequest).jsonObject
      }
      val error = encoded.exceptionOrNull()
      // A failed encode reports one failure and leaves the body null, so nothing is sent.
      if (error != null) {
         notificationFailureHandler.invoke("FetchNotifications: body parse failed: " + error.localizedMessage)
      }
      val body = encoded.getOrNull()
      if (body != null) {
         // The auth header is read fresh for each request.
         val headers = mapOf("Authorization" to networkManager.tokenStore.authHeader())
         networkManager.send(
            endpoints.notificationEndpoint,
            1,
            body,
            headers,
            RequestCallback(networkManager, notificationForwarder, notificationFailureHandler)
         )
      }
   }
}
