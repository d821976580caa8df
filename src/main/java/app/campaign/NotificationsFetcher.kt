/*
 * Runs as a queued task that fetches notifications: execute checks for a config, then
 * fetchNotifications builds a request body from user and device properties and posts it. The
 * result reaches a NotificationResultHandler through NotificationForwarder on success or
 * NotificationFailureHandler on failure, and both wrap that same handler.
 */
package app.campaign

import tellalio.config.TellaLioConfig as Config
import data.entity.NotificationsRequest
import data.entity.NotificationsResponse
import kotlinx.serialization.json.jsonObject
import app.util.DebugLog
import app.cache.QueuedTask.CompleteAction
import app.cache.TaskQueue.Task
import app.remote.NotificationsFetchHandler
import app.remote.RequestPropertiesFactory
import com.android.volley.Request

internal class NotificationsFetcher(parent: TellaLioSdk) : Task {
   val sdk: TellaLioSdk = parent

   override fun execute(complete: CompleteAction) {
      DebugLog.debug("requesting available notifications")
      val config = this.sdk.config
      // Without a config no request is built, and the queue's complete action runs immediately.
      if (config == null) {
         complete.invoke()
      } else {
         // From here on, completion is handed to the result handler instead of being called
         // directly.
         fetchNotifications(this.sdk, NotificationResultHandler(this.sdk, complete), config)
      }
   }

   private fun fetchNotifications(sdk: TellaLioSdk, callback: Function1<NotificationsResponse?, Unit>, config: Config) {
      val networkManager = sdk.networkManager
      val userRequest = NotificationsRequest(RequestPropertiesFactory.buildUserProperties(sdk.context, config), RequestPropertiesFactory.buildDeviceProperties(sdk.context))
      val notificationForwarder = NotificationForwarder(callback)
      val notificationFailureHandler = NotificationFailureHandler(sdk, callback)
      // A body that cannot be serialized is reported as a failure and nothing is sent
      val encoded = runCatching {
         networkManager.json.encodeToJsonElement(NotificationsRequest.serializer(), userRequest).jsonObject
      }
      val error = encoded.exceptionOrNull()
      // An encoding failure goes through the same failure handler as a network error, with a
      // prefixed message.
      if (error != null) {
         notificationFailureHandler.invoke("FetchNotifications: body parse failed: " + error.localizedMessage)
      }
      val body = encoded.getOrNull()
      // A null body means encoding failed, so nothing is sent.
      if (body != null) {
         // The authorization header is the only header sent.
         val headers = mapOf("Authorization" to networkManager.config.authorizationHeader)
         networkManager.sendRequest(
            endpoints.notificationEndpoint,
            Request.Method.POST,
            body,
            headers,
            NotificationsFetchHandler(networkManager, notificationForwarder, notificationFailureHandler)
         )
      }
   }
}
