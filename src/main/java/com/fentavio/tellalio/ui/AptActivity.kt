/*
 * Hosts the Compose screen for the campaign UI and builds three view models lazily, on first
 * access, before passing them to ProvideAptLocals. onCreate finishes the activity when the SDK has
 * no campaign config. Otherwise it reports an Opened event and sets the content. Each resume
 * launches a permission refresh, and onStart and onStop set TellaLio's blockedState to true or
 * false around the visible period. Activity results go to a one-shot callback.
 */
package com.fentavio.tellalio.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.campaign.TellaLioSdk
import kotlinx.coroutines.launch
import tellalio.main.TellaLio
import app.remote.AnalyticsEvent
import screen.ScreenDefaults
import app.prize.state.EventViewModel
import app.prize.state.PermissionViewModel
import app.prize.state.PrizeViewModel
import app.prize.state.ProvideAptLocals
import app.prize.state.RefreshPermissionsJob
import app.storage.PermissionsStorage
import java.lang.ref.WeakReference

internal class AptActivity : ComponentActivity() {

    /**
     * ViewModelProvider reuses any PrizeViewModel already kept for this activity, and in that case
     * the factory and its arguments go unused.
     */
    internal val prizeViewModel by lazy {
        val tellaLioSdk = TellaLioSdk.getInstance(applicationContext)
        val appStatsStore = tellaLioSdk.getSessionState()
        val registry = AptCampaignCallbacks(applicationContext)
        ViewModelProvider(this, PrizeViewModel.Factory(appStatsStore, registry))[PrizeViewModel::class.java]
    }

    internal val eventViewModel by lazy {
        val reporter = AptSessionReporter(applicationContext)
        val factory = EventViewModel.EventViewModelFactory(reporter)
        ViewModelProvider(this, factory)[EventViewModel::class.java]
    }

    internal val permissionViewModel by lazy {
        // The weak reference lets AptPreferencesStore, which the view model can outlive the
        // activity with, read prizeViewModel without keeping the activity alive.
        val activity = WeakReference(this)
        val sharedPreferencesStorage = PermissionsStorage(applicationContext)

        val preferencesStore = AptPreferencesStore(
            activityRef = activity,
            storage = sharedPreferencesStorage,
            appContext = applicationContext
        )

        val permissionFactory =
            PermissionViewModel.PermissionViewModelFactory(preferencesStore)
        ViewModelProvider(this, permissionFactory)[PermissionViewModel::class.java]
    }

    /**
     * This is set before launching activityLauncher and is cleared after a single result, so a
     * later result cannot reach a stale handler.
     */
    internal var activityResultCallback: ((ActivityResult) -> Unit)? = null
    /**
     * registerForActivityResult must be called before the activity is started, which is why this
     * is a field initializer.
     */
    internal val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            activityResultCallback?.invoke(it)
            activityResultCallback = null
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Finishing here comes before any lazy view model is touched, so none of them is created.
        if (!TellaLioSdk.getInstance(applicationContext).hasCampaignConfig()) {
            finish()
            return
        }
        eventViewModel.sendEvent(AnalyticsEvent.Opened, null)

        setContent { ProvideAptLocals(prizeViewModel, eventViewModel, permissionViewModel, ScreenDefaults.DEFAULT) }
    }

    override fun onResume() {
        super.onResume()
        permissionViewModel.viewModelScope.launch(block = RefreshPermissionsJob(permissionViewModel))
    }

    override fun onStart() {
        super.onStart()
        // Paired with onStop, this keeps the flag true only between start and stop.
        TellaLio.instance.blockedState.value = true
    }

    override fun onStop() {
        super.onStop()
        TellaLio.instance.blockedState.value = false
    }
}
