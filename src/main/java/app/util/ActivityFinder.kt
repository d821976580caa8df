package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

internal object ActivityFinder {
    /** The activity a context is or wraps, or null for the application's context. */
    fun find(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> find(context.baseContext)
        else -> null
    }

    /** Opens the installed app with this package name through its launch intent, if it has one. */
    fun launchApp(context: Context, packageName: String) {
        context.packageManager.getLaunchIntentForPackage(packageName)?.let { context.startActivity(it) }
    }
}
