/*
 * Receives a broadcast carrying a list of package names and hands that list to the SDK's task
 * queue as a RemoveUnlistedAppsAction. The companion's sendBlockBroadcast builds the matching
 * intent with the same action string and extra key that onReceive checks, so both sides must
 * change together if either string does.
 */
package com.fentavio.tellalio.service

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import app.campaign.TellaLioSdk
import app.campaign.RemoveUnlistedAppsAction
import app.util.DebugLog

internal class TellaLioInstallReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Both parameters are nullable in this override, and the receiver does nothing if either
        // is missing.
        if (intent == null || context == null) return

        if (intent.action != "com.fentavio.tellalio.ACTION_BLOCK_APP") {
            Log.w("[TellaLio] ", "TellaLioReceiver: Invalid action ${intent.action}")
            return
        }

        // A missing extra gives null and nothing is dispatched, but an empty list is still
        // dispatched.
        val packages = intent.getStringArrayListExtra("package_names")?.toList()
        DebugLog.log("TellaLioReceiver: try blocking $packages")

        packages?.let {
            val tellaLioSdk = TellaLioSdk.getInstance(context)
            tellaLioSdk.getTaskQueue().dispatch(RemoveUnlistedAppsAction(tellaLioSdk, it))
        }
    }

    companion object {

        @JvmStatic
        fun sendBlockBroadcast(context: Context, packageName: String, blockIds: List<String>) {
            val intent = Intent()
            intent.apply {
                // The explicit component names this receiver class inside the app given by
                // packageName, so the broadcast is addressed to that app's receiver.
                component = ComponentName(
                    packageName,
                    TellaLioInstallReceiver::class.java.name
                )
                action = "com.fentavio.tellalio.ACTION_BLOCK_APP"
                putStringArrayListExtra("package_names", ArrayList(blockIds))
            }
            context.sendBroadcast(intent)
        }
    }
}
