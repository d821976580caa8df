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
}

/** The activity this context is or wraps, or null. */
internal fun Context.findActivity(): Activity? = ActivityFinder.find(this)
