package app.permission

import android.app.AppOpsManager
import android.content.Context
import android.os.Process

internal object PermissionChecker {
    /** Whether the user has given this app usage access in the system settings. */
    @Suppress("DEPRECATION")
    fun hasPermission(context: Context): Boolean {
        val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.packageName) ==
            AppOpsManager.MODE_ALLOWED
    }
}
