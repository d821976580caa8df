/*
 * Each check is recomputed on every read from build fields and the file system; nothing is cached.
 */
package app.util

import android.os.Build
import java.io.File

/**
 * Tells emulators and rooted devices, on which the SDK does not start.
 */
internal class DeviceDetector {
    /**
     * One matching build marker is enough to report an emulator.
     */
    val isEmulator: Boolean
        get() = Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator") ||
            Build.MODEL.contains("Emulator") || Build.MODEL.contains("Android SDK built for") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" || Build.PRODUCT.contains("sdk")

    /**
     * A null TAGS value counts as no test-keys.
     */
    val isRooted: Boolean
        get() = Build.TAGS?.contains("test-keys") == true ||
            listOf("/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk").any { File(it).exists() }
}
