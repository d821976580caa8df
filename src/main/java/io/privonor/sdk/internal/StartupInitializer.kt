/*
 * Bootstraps the SDK through AndroidX App Startup. create reads an SDK hash from the manifest
 * metadata and, if one is present, hands off to initializeSdk on the background executor.
 * initializeSdk builds options from stored values and the manifest's wrapper entry. It then
 * refuses to start while another initialisation is running or outside the main process, and
 * otherwise starts InitTask with an error listener registered.
 */
package io.privonor.sdk.internal

import android.content.Context
import androidx.startup.Initializer
import error.report.BackgroundExecutor
import error.report.PlaytimeInitializer
import error.report.getMetaData
import io.privonor.sdk.PlaytimeException
import io.privonor.sdk.PlaytimeGender
import io.privonor.sdk.PlaytimeOptions
import io.privonor.sdk.PlaytimeUserProfile
import java.util.Date

private const val TAG = "StartupInitializer"

/**
 * Initializer for Android Startup.
 */
class StartupInitializer : Initializer<Unit> {

    override fun create(context: Context) {
        Logger.info(TAG, "StartupInitializer called")
        // Without this metadata entry nothing is scheduled; SdkState.context is assigned before
        // the background work is queued.
        val sdkHash: String? = context.getMetaData("io.privonor.sdk.Playtime.SDK_HASH")
        if (sdkHash != null) {
            SdkState.context = context
            BackgroundExecutor.execute { initializeSdk(this, context) }
        }
    }

    /**
     * An empty list means App Startup does not order this initializer after any other one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return emptyList()
    }

    companion object {
        @JvmStatic
        fun initializeSdk(startupInitializer: StartupInitializer, context: Context) {
            val sdkHash: String? = context.getMetaData("io.privonor.sdk.Playtime.SDK_HASH")

            // The hash is read again because this runs later on the executor; a null or empty
            // value only logs a warning and stops.
            if (sdkHash.isNullOrEmpty()) {
                Logger.warn("Please provide the sdk_hash value in your manifest")
            } else {
                Logger.info(TAG, "SDK Hash: $sdkHash")
                val privonorOptions = PlaytimeOptions()
                val store = SdkState.store()
                val userId: String? = store.getString("g", "")
                // getString is typed nullable, and any non-null value, including the empty
                // default, is passed to setUserId.
                if (userId != null) {
                    privonorOptions.setUserId(userId)
                }

                val userGender: String? = store.getString("bb", "")
                val userBirthDate: String? = store.getString("bc", "")

                // Empty stored strings count as absent, so no gender lookup or date parsing is
                // attempted for them.
                val finalUserGender: String? = if (userGender == null || userGender.isEmpty()) null else userGender
                val genderFromBackendResponse: PlaytimeGender? =
                        finalUserGender?.let { PlaytimeUserProfile.getGenderFromBackendResponse(it) }

                val finalUserBirthDate: String? = if (userBirthDate == null || userBirthDate.isEmpty()) null else userBirthDate
                val parsedBirthDate: Date? = finalUserBirthDate?.let { DateParser.parse(it) }

                // A profile is set only if at least one field resolved: a gender with an empty
                // birth date gives PlaytimeUserProfile(gender, null), and both absent gives null.
                privonorOptions.setUserProfile(
                        if (genderFromBackendResponse != null || parsedBirthDate != null) PlaytimeUserProfile(genderFromBackendResponse, parsedBirthDate)
                        else null)
                privonorOptions.setWrapper(context.getMetaData("wrapper"))
                Logger.info(TAG, "Wrapper: ${privonorOptions.wrapper}")
                val initialisationErrorListener = InitialisationErrorListener()
                if (PlaytimeInitializer.isInitialising()) {
                    Logger.warn("Already initializing.")
                } else if (sdkHash.isEmpty()) {
                    initialisationErrorListener.onInitialisationError(PlaytimeException("sdk hash is empty"))
                } else {
                    // The in-progress flag is set before the process check, and that check resets
                    // it on failure so a later call can retry.
                    PlaytimeInitializer.startInitialising()
                    SdkState.context = context
                    Logger.initialize(context)
                    ProcessInfo.load(context, context.packageName)
                    // initialisation is only allowed on the app's main process
                    if (!ProcessInfo.isMainProcess()) {
                        Logger.warn("Init() Method should only run on the main process")
                        PlaytimeInitializer.reset()
                        initialisationErrorListener.onInitialisationError(PlaytimeException("init() method should only run on the main process. Please check documentation on adding processName to Privonor.Options."))
                    } else {
                        // The listener is registered before InitTask starts, so errors raised
                        // during the task can reach it.
                        PlaytimeInitializer.setListener(initialisationErrorListener)
                        InitTask(context, SdkState.store(), true).start(sdkHash, privonorOptions)
                    }
                }
            }
        }
    }
}
