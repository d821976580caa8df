package tellalio.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import app.campaign.TellaLioSdk
import app.campaign.CampaignRequester
import app.campaign.NotificationsFetcher
import app.campaign.SessionResetTask
import app.campaign.SyncCampaignsTask
import app.items.LevelState
import app.permission.PermissionChecker
import app.remote.AnalyticsEvent
import app.util.ActivityFinder
import app.util.DebugLog
import tellalio.config.TellaLioConfig
import tellalio.config.TellaLioOfferwallOptions
import com.fentavio.tellalio.ui.AptActivity
import data.entity.TrackProperties
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Main entry point for the TellaLio Android SDK.
 *
 * TellaLio manages reward/incentive campaigns, handles initialization,
 * lifecycle observation, permission checks, offerwall launching, and
 * notification fetching.
 *
 * ### Example usage
 * ```
 * // Initialize the SDK
 * TellaLio.init(
 *     context,
 *     TellaLioConfig.ConfigBuilder().build(
 *         token = "TOKEN",
 *         advertisingId = "ADVERTISING_ID",
 *         userId = "your-user-id",
 *     ),
 *     listener,
 * )
 *
 * // Later, open the offerwall
 * TellaLio.openOfferwall(
 *     this,
 *     TellaLioOfferwallOptions.OfferwallOptionsBuilder()
 *         .setType(OfferwallType.ALL)
 *         .build()
 * )
 * ```
 */
object TellaLio {

    /**
     * Observable state indicating whether the SDK is currently blocked.
     * When `true`, the offerwall is not launched.
     */
    val blockedState: MutableStateFlow<Boolean> = MutableStateFlow(false)

    /** The SDK object itself, for callers that reach it as TellaLio.instance. */
    internal val instance: TellaLio get() = this

    /**
     * Registers a lifecycle observer that listens for app resume events and
     * runs the campaign request again when resuming
     * (only if the app has previously paused).
     */
    private fun registerLifecycle(context: Context) {
        // Holds hasPaused per observer, so each registration tracks its own pause.
        val observer = object : LifecycleEventObserver {
            // Starts false so the resume seen right after registration does not repeat the
            // campaign request init has already queued; only a resume that follows a pause
            // requests again.
            private var hasPaused = false

            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                when (event) {
                    Lifecycle.Event.ON_RESUME -> {
                        DebugLog.info("Application::Event [ON_RESUME] - hasPaused=$hasPaused")
                        if (hasPaused) {
                            hasPaused = false
                            val sdk = TellaLioSdk.getInstance(context)
                            sdk.taskQueue.execute(CampaignRequester(sdk))
                        }
                    }

                    Lifecycle.Event.ON_PAUSE -> hasPaused = true
                    else -> Unit
                }
            }
        }

        // ProcessLifecycleOwner reports app-wide foreground and background, so moving between
        // activities inside the app is not a pause. addObserver must run on the main thread, so
        // init must be called there.
        ProcessLifecycleOwner.get().lifecycle.addObserver(observer)
    }

    /**
     * Fetches campaign rewards and delivers them
     * to the provided listener.
     *
     * @param context The application or activity context.
     * @param rewardListener Callback triggered once rewards are fetched.
     */
    @JvmStatic
    fun fetchRewards(context: Context, rewardListener: CampaignScheduler) {
        val sdk = TellaLioSdk.getInstance(context)
        sdk.taskQueue.execute(SyncCampaignsTask(sdk, rewardListener))
    }

    /**
     * Creates an intent to start the offerwall activity.
     *
     * @param context The context used to create the intent.
     * @return An `Intent` instance, or `null` if prerequisites are not met.
     */
    @JvmStatic
    fun createActivityIntent(context: Context): Intent? {
        val sdk = TellaLioSdk.getInstance(context)
        // Without a campaign config no intent is built, and launchIntent reports false.
        return if (sdk.hasCampaignConfig()) {
            Intent(context, AptActivity::class.java)
        } else {
            null
        }
    }

    /**
     * Checks whether access to usage stats has been granted.
     *
     * @param context The application or activity context.
     * @return `true` if permission is granted, `false` otherwise.
     */
    @JvmStatic
    fun hasUsagePermission(context: Context): Boolean {
        return PermissionChecker.hasPermission(context)
    }

    /**
     * Initializes the SDK with a given configuration.
     *
     * @param context The application or activity context.
     * @param config The SDK configuration.
     * @param listener Optional listener handed to the initialization task.
     */
    @JvmStatic
    fun init(context: Context, config: TellaLioConfig, listener: CampaignListener?) {
        val sdk = TellaLioSdk.getInstance(context)
        // Queued ahead of the campaign and notification requests; this is the only task that
        // receives the config and listener.
        sdk.taskQueue.execute(SessionResetTask(listener, config, sdk))
        sdk.taskQueue.execute(CampaignRequester(sdk))
        sdk.taskQueue.execute(NotificationsFetcher(sdk))
        registerLifecycle(context)
    }

    /**
     * Creates the offerwall activity intent and launches it if available.
     *
     * @return `true` if the intent was started, `false` if not created.
     */
    private fun launchIntent(activity: Activity): Boolean {
        val intent = createActivityIntent(activity)
        if (intent != null) {
            activity.startActivity(intent)
            return true
        }
        return false
    }

    /**
     * Opens the offerwall with custom options.
     *
     * @param activity The activity used to start the offerwall.
     * @param options Offerwall configuration options.
     * @return `true` if the offerwall was launched, `false` otherwise.
     */
    @JvmStatic
    fun openOfferwall(
        activity: Activity,
        options: TellaLioOfferwallOptions
    ): Boolean {
        val sdk = TellaLioSdk.getInstance(activity)
        // Tracked before the blocked check, so blocked attempts are counted as clicks too.
        sdk.eventTracker?.track(AnalyticsEvent.OpenClicked, null, null)
        if (blockedState.value) {
            return false
        }
        // Stored before launching and left in place even when no intent can be created.
        sdk.sessionState.offerwallOptionsState.value = options
        return launchIntent(activity)
    }

    /**
     * Opens the offerwall directly from a specific level.
     *
     * @param activity The activity used to start the offerwall.
     * @param level The starting level.
     * @param options Optional offerwall configuration.
     * @return `true` if the offerwall was launched, `false` otherwise.
     */
    @JvmStatic
    fun openOfferwallWithLevel(
        activity: Activity,
        level: Int,
        options: TellaLioOfferwallOptions = TellaLioOfferwallOptions.OfferwallOptionsBuilder().build()
    ): Boolean {
        val sdk = TellaLioSdk.getInstance(activity)
        sdk.eventTracker?.track(
            AnalyticsEvent.OpenClicked,
            properties = TrackProperties(campaignIds = listOf(level)),
            null
        )
        if (blockedState.value) {
            return false
        }
        val store = sdk.sessionState
        // Level and options are written before launching and stay set if the launch fails.
        store.levelState.value = LevelState(level)
        store.offerwallOptionsState.value = options
        return launchIntent(activity)
    }

    /**
     * Requests the user to grant usage stats permission if not already granted.
     * Navigates the user to system settings if needed.
     *
     * @param context The application or activity context.
     * @return `true` if permission is already granted, `false` otherwise.
     */
    @JvmStatic
    fun requestUsagePermission(context: Context): Boolean {
        // Returns false whenever permission is missing, even if the settings screen opens, so
        // callers must check again after the user returns.
        if (!PermissionChecker.hasPermission(context)) {
            // User interactions are required to request permission
            Log.w("[TellaLio] ", "TellaLio:does not have permission")
            try {
                val intent = Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS)
                // navigate to that specific app page
                val uri = Uri.fromParts("package", context.packageName, null)
                intent.data = uri
                // Nothing opens if no activity can be found from the context. Request code 1 is
                // what that activity gets back in onActivityResult.
                ActivityFinder.find(context)?.startActivityForResult(intent, 1)
            } catch (ex: Exception) {
                // Failures to open settings, such as no screen handling the action, are only
                // logged.
                DebugLog.warn(ex.localizedMessage ?: "Cannot navigate request stats permissions")
            }
            return false
        }
        return true
    }
}
