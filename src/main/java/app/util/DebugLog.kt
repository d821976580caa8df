/*
 * Writes messages to Logcat at debug, info, warn or error priority.
 */
package app.util

import android.util.Log

/**
 * The offerwall SDK's log, under one tag.
 */
internal object DebugLog {
    private const val TAG = "[TellaLio] "

    /**
     * log and debug both write at debug priority.
     */
    fun log(message: String) = Log.d(TAG, message)
    fun debug(message: String) = Log.d(TAG, message)
    fun info(message: String) = Log.i(TAG, message)
    fun warn(message: String) = Log.w(TAG, message)
    fun error(message: String) = Log.e(TAG, message)
}
