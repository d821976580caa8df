/*
 * Supplies the raw values an error event reports: the user and app identity, device hardware,
 * battery, memory, storage and locale. AppContext reads the app identifier, version and build id
 * once, when it is built. The getters return null where a value is unknown, except the screen
 * sizes, which are plain Int. Every hook at the end has an empty default body, so an
 * implementation overrides only those it needs.
 */
package error.report

/**
 * Handed in by the caller: supplies the values an [ErrorEvent] and its contexts report. The
 * prepare steps are hooks run before each value that the event fills in itself.
 */
interface DataProvider {
    fun getLogger(): String?
    fun getBuildId(): String?
    fun getUserId(): String?
    fun getUsername(): String?
    fun getAppIdentifier(): String?
    fun getAppVersion(): String?

    fun getModelId(): String?
    fun getBatteryLevel(): Double?
    fun getScreenResolution(): String?
    fun getScreenHeightPixels(): Int
    /**
     * Like the height, the width is a non-null Int, so an implementation must return a number even
     * when the size is unknown.
     */
    fun getScreenWidthPixels(): Int
    fun isCharging(): Boolean?
    fun isSimulator(): Boolean?
    fun getMemorySize(): Long?
    fun getFreeMemory(): Long?
    fun getUsableMemory(): Long?
    fun getStorageSize(): Long?
    fun getFreeStorage(): Long?
    fun getExternalStorageSize(): Long?
    fun getExternalFreeStorage(): Long?
    fun getBootTime(): String?
    fun getTimezone(): String?
    fun getLanguage(): String?
    fun getProcessorCount(): Int?
    fun getDeviceType(): String?
    fun isRooted(): Boolean?

    fun prepareRelease() {}
    fun prepareDist() {}
    fun prepareServerName() {}
    fun prepareEnvironment() {}
    fun prepareModules() {}
    fun prepareExtra() {}
    fun prepareFingerprint() {}
    fun finishTags() {}
    fun prepareDevice() {}
    fun prepareBrand() {}
    fun prepareModel() {}
    fun prepareArch() {}
    fun prepareOrientation() {}
    fun prepareManufacturer() {}
    fun prepareOnline() {}
    fun prepareLowMemory() {}
    fun prepareCpuDescription() {}
    fun prepareProcessorFrequency() {}
    fun prepareBatteryStatus() {}
    fun prepareVibration() {}
    fun prepareAccelerometer() {}
    fun prepareGyroscope() {}
    fun prepareAudio() {}
    fun prepareLocationService() {}
    fun prepareTheme() {}
}
