/*
 * Stand-in for io.privonor.sdk.internal.InitTask, the second SDK's start-up with its backend,
 * which the first commit lacks. There is no backend here: it keeps the user the options name (or a
 * new id) in the SDK's store and marks the SDK initialised.
 */
package io.privonor.sdk.internal

import android.content.Context
import android.content.SharedPreferences
import error.report.PlaytimeInitializer
import io.privonor.sdk.PlaytimeOptions
import java.util.UUID

internal class InitTask(
    private val context: Context,
    private val store: SharedPreferences,
    private val automatic: Boolean
) {
    fun start(sdkHash: String, options: PlaytimeOptions) {
        val userId = options.userId?.takeIf { it.isNotEmpty() } ?: UUID.randomUUID().toString()
        store.edit().putString("g", userId).apply()
        PlaytimeInitializer.markInitialised()
        PlaytimeInitializer.finish()
    }
}
