package io.privonor.sdk.internal

import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.Log

/**
 * The SDK's log; once initialised, info messages are written only for a debuggable app
 */
internal object Logger {
    private const val TAG = "Playtime"
    private var verbose = true

    fun initialize(context: Context) {
        verbose = context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    fun info(tag: String, message: String) {
        if (verbose) Log.i(TAG, "$tag: $message")
    }

    fun warn(message: String) {
        Log.w(TAG, message)
    }
}
