package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

internal object ActivityFinder {
    /** The activity a context is or wraps, or null for the application's context. */
    fun find(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> find(context.baseContext)
        else -> null
    }

    /** This app's name as the launcher shows it. */
    fun appName(context: Context): String = context.applicationInfo.loadLabel(context.packageManager).toString()

    /** Starts the installed app with this package name; nothing happens when it has no launcher. */
    fun launchApp(context: Context, appId: String) {
        val intent = context.packageManager.getLaunchIntentForPackage(appId) ?: return
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}

/** The activity this context is or wraps, or null. */
internal fun Context.findActivity(): Activity? = ActivityFinder.find(this)
