package permission

import android.content.Context
import androidx.core.app.NotificationManagerCompat

internal object NotificationChecker {
    /** Whether this app may post notifications. */
    fun isGranted(context: Context): Boolean = NotificationManagerCompat.from(context).areNotificationsEnabled()
}
