package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

internal object AppIdProvider {
    /** This app's id on this device (ANDROID_ID); requests send it as device_id. */
    @SuppressLint("HardwareIds")
    fun getAppId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
