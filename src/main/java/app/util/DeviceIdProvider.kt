package app.util

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

internal object DeviceIdProvider {
    /** This device's ANDROID_ID, as seen by this app; requests send it as device_id. */
    @SuppressLint("HardwareIds")
    fun getDeviceId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
