package io.privonor.sdk.internal

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/**
 * The name of the process the SDK runs in, to tell the app's main process from its others
 */
internal object ProcessInfo {
    private var processName: String? = null
    private var mainProcessName: String? = null

    fun load(context: Context, packageName: String) {
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        processName = manager.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName
        mainProcessName = packageName
    }

    fun isMainProcess(): Boolean = processName == mainProcessName
}
