package error.report

import android.content.Context
import android.content.pm.PackageManager

/**
 * Reads a string meta-data value of the app's manifest; null when it is absent
 */
internal fun Context.getMetaData(key: String): String? =
    packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData?.getString(key)
