/*
 * Central holder of the campaign SDK's shared services and session state. A single instance, built
 * from the application context, lazily creates the task queue, the session state and its helpers.
 * Assigning a non-null config builds the network manager, event tracker, reward manager and inbox
 * manager from that config; the first two share the IO dispatcher and the session state. Queued
 * actions and the tracker reach these members through the instance, so the lateinit ones are
 * usable only once a config is set, which hasCampaignConfig reports.
 */
package app.campaign

import android.content.Context
import app.cache.TaskQueue
import app.campaign2.SyncContext
import app.inbox.InboxManager
import app.network.NetworkHelper
import app.remote.AnalyticsEvent
import app.remote.DefaultNetworkRequest
import app.remote.EventTracker
import app.storage.CampaignSessionState
import app.util.DebugLog
import app.util.DeviceDetector
import tellalio.config.TellaLioConfig as Config
import tellalio.main.CampaignListener
import data.entity.TrackProperties
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.properties.Delegates

internal class TellaLioSdk(internal val context: Context) {
    internal companion object TellaLioSdkCompanion {
        private var instance: TellaLioSdk? = null

        /**
         * The instance is created on the first call and reused afterwards; it stores the
         * application context rather than the caller's context.
         */
        fun getInstance(context: Context): TellaLioSdk =
            instance ?: TellaLioSdk(context.applicationContext).also { instance = it }

        /**
         * Returns false and reports an init failure when the device is detected as either an
         * emulator or rooted; otherwise returns true.
         */
        fun validateDevice(sdk: TellaLioSdk): Boolean {
            DebugLog.log("DeviceDetector: isEmulator=${sdk.getDeviceState().isEmulator}, isRooted=${sdk.getDeviceState().isRooted}")
            if (sdk.getDeviceState().isEmulator || sdk.getDeviceState().isRooted) {
                sdk.reportInitFailure("device state validation failed: isEmulator=${sdk.getDeviceState().isEmulator}, isRooted${sdk.getDeviceState().isRooted}")
                return false
            }
            return true
        }
    }

    private val dispatcher = Dispatchers.IO

    internal lateinit var networkManager: DefaultNetworkRequest
    internal lateinit var rewardManager: SyncContext
    internal lateinit var inboxManager: InboxManager
    internal var eventTracker: EventTracker? = null
    internal var listener: CampaignListener? = null

    internal val taskQueue: TaskQueue by lazy { TaskQueue(dispatcher) }
    internal val sessionState: CampaignSessionState by lazy { CampaignSessionState() }
    private val networkHelper: NetworkHelper by lazy { NetworkHelper(context) }
    private val deviceDetector: DeviceDetector by lazy { DeviceDetector() }
    /**
     * Lazy and bound to this instance, so the first non-null config creates it when it builds the
     * reward manager.
     */
    private val rewardTracker: CampaignTracker by lazy { CampaignTracker(this) }

    fun getDeviceState(): DeviceDetector = deviceDetector
    fun getTaskQueue(): TaskQueue = taskQueue
    fun getSessionState(): CampaignSessionState = sessionState

    /**
     * Runs after every assignment. A null config leaves any previously built managers in place,
     * while each non-null config replaces all four with new instances.
     */
    private val campaignDelegate =
        Delegates.observable<Config?>(null) { _, _, newConfig ->
            newConfig?.let {
                networkManager =
                    DefaultNetworkRequest(context, dispatcher, it, sessionState)
                eventTracker = EventTracker(context, dispatcher, it, sessionState)
                rewardManager =
                    SyncContext(context, it, rewardTracker)
                inboxManager =
                    InboxManager(context, it)
            }
        }
    internal var config: Config? by campaignDelegate

    fun reportInitFailure(errorMessage: String) {
        // Nothing is tracked until a config has created eventTracker.
        eventTracker?.track(
            AnalyticsEvent.InitializeFailed,
            TrackProperties(errorMessage = errorMessage),
            null
        )
        // A new main-thread scope is launched for each call, so the listener is notified on the
        // main thread; with no listener set, nothing is notified.
        CoroutineScope(Dispatchers.Main).launch {
            listener?.onInitFailed(errorMessage)
        }
    }

    fun hasCampaignConfig(): Boolean = config != null
}
