/*
 * Runs as the result callback of the campaigns fetch, holding the queued task's complete action.
 * The queue starts the next task only after complete runs. Complete runs at once when data or
 * config is missing; otherwise it runs only at the end of the IO coroutine, after both follow-up
 * fetches have resumed. The session fills in two stages: campaigns, items and settings on the
 * caller's thread, then localization, user and promotion from the coroutine.
 */
package app.campaign

import app.cache.QueuedTask
import app.items.PromotionBannerItem
import app.items.PromotionItem
import app.remote.LocalizationFetchHandler
import app.remote.UserFetchHandler
import app.storage.AbSetsStorage
import app.storage.LocalCampaignsStorage
import com.android.volley.Request
import data.entity.AppCampaignsData
import data.entity.AppLocalization
import data.entity.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.json.JsonObject
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Ends the campaigns request: the answer goes into the session that the offerwall reads and its A/B
 * sets into the store later requests read them from; then the localization it names and the user
 * are fetched, and the queued request completes. A failed request (null) completes at once.
 */
internal class CampaignFetchHandler(
    private val sdk: TellaLioSdk,
    private val complete: QueuedTask.CompleteAction,
) : (AppCampaignsData?) -> Unit {

    override fun invoke(data: AppCampaignsData?) {
        val config = sdk.config
        // Completing even without data or config keeps the queue from stalling on a failed fetch.
        if (data == null || config == null) {
            complete()
            return
        }
        config.theme = data.theme
        LocalCampaignsStorage(sdk.context, config.token).saveCampaigns(data)
        // Kept per user as "name-value" pairs joined by "/", the form later requests send back.
        data.abSets?.let { sets ->
            AbSetsStorage(sdk.context, config).putValue(config.userId, sets.entries.joinToString("/") { "${it.key}-${it.value}" }, true)
        }
        val session = sdk.getSessionState()
        // Null campaigns become an empty list, so the session then holds no items rather than
        // null.
        val items = sdk.rewardManager.rewardStore.value.filterClaimed(data.campaigns.orEmpty())
        session.data = data
        session.items = items
        session.settingsState.value = data.settings
        // The raw items stay in session.items for later syncs; the observed state holds them
        // mapped with the backend's rounding.
        session.itemsState.value = items.map { it.toCampaign(data.settings.roundType) }

        val networkManager = sdk.networkManager
        // Both follow-up requests carry the same authorization header.
        val headers = mapOf("Authorization" to config.authorizationHeader)
        CoroutineScope(Dispatchers.IO).launch {
            // Without a localization url no request is sent and the localization state becomes
            // null.
            session.localizationState.value = data.localizationUrl?.let { url ->
                suspendCoroutine<AppLocalization?> { continuation ->
                    networkManager.sendRequest(
                        url, Request.Method.GET, null, headers,
                        LocalizationFetchHandler(networkManager, ResultContinuation(continuation), LocalizationFailureHandler(sdk, continuation))
                    )
                }
            }
            // The user fetch starts only after the localization one has resumed, since each
            // suspendCoroutine waits in turn.
            val user = suspendCoroutine<UserInfo?> { continuation ->
                val onComplete = { result: UserInfo?, _: Boolean -> continuation.resume(result) }
                networkManager.sendRequest(
                    endpoints.userEndpoint, Request.Method.POST, JsonObject(emptyMap()), headers,
                    UserFetchHandler(networkManager, { onComplete(it, false) }, InitializeCallback(sdk, onComplete))
                )
            }
            session.userState.value = user
            // A missing multiplier counts as 1; the end time comes in seconds and is stored in
            // milliseconds, so 90 becomes 90000, and a missing one becomes 0.
            session.promotionState.value = user?.promotion?.let { promotion ->
                PromotionItem(
                    banner = promotion.banner?.let {
                        // Missing banner texts become empty strings so the banner item never holds
                        // nulls.
                        PromotionBannerItem(it.title.orEmpty(), it.description.orEmpty(), it.ctaText.orEmpty(), it.bannerImageUrl.orEmpty())
                    },
                    multiplier = promotion.multiplier ?: 1f,
                    endTimestamp = promotion.endTimestamp?.let { TimeUnit.SECONDS.toMillis(it) } ?: 0L,
                )
            }
            complete()
        }
    }
}
