package app.campaign2

import android.content.Context
import android.content.pm.PackageManager
import app.storage.InstalledAppsStatusStorage
import data.entity.AppCampaign

/**
 * The installed-apps status: per package, whether its campaign is tracked (true) or blocked
 * (false).
 */
internal class CampaignFlags(context: Context, token: String) {
    val eventSink = InstalledAppsStatusStorage(context, token)

    val installedPackages = InstalledPackages(context)

    @Suppress("UNCHECKED_CAST")
    fun states(): Map<String, Boolean> = eventSink.getPreferences().all.filterValues { it is Boolean } as Map<String, Boolean>

    /** Keeps the package names of the apps installed on this device. */
    class InstalledPackages(private val context: Context) {
        fun filter(packages: List<String>): List<String> = packages.filter {
            try {
                context.packageManager.getPackageInfo(it, 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    companion object {
        /** A campaign the user has clicked and the backend now waits on. */
        fun isTracked(campaign: AppCampaign): Boolean = campaign.waitingClickTs != null
    }
}
