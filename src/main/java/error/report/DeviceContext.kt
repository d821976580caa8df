/*
 * Gathers device facts once, at construction, from Android `Build` constants and a `DataProvider`,
 * then turns them into one flat JSON object with snake_case keys. The init block works through the
 * provider in a fixed sequence. Each `prepareX` call sits directly before the field it pairs with,
 * and the remaining fields come from provider getters. The fields are immutable after init, so
 * repeated `toJson` calls give the same content.
 */
package error.report

import android.os.Build
import org.json.JSONObject

/**
 * Container for device information
 *
 * @constructor Creates a new device context by parsing the data provided by the given [DataProvider]
 *
 * @param dataProvider a device information provider
 */
internal class DeviceContext(dataProvider: DataProvider) : JsonSerializable {
    /**
     * Nearly every field is nullable. `toJson` writes a field's key only when the value is
     * non-null, so a device that cannot report a value simply lacks that key instead of sending an
     * explicit null.
     */
    private val deviceName: String?
    private val family: String?
    private val model: String?
    private val modelId: String?
    private val arch: String?
    private val batteryLevel: Double?
    private val orientation: String?
    private val manufacturer: String?
    private val screenResolution: String?
    private val screenHeightPixels: Int
    /**
     * The two pixel dimensions are plain `Int`, unlike the other fields, so they can never be
     * skipped and appear in every serialized device context.
     */
    private val screenWidthPixels: Int
    private val online: Boolean?
    private val charging: Boolean?
    private val lowMemory: Boolean?
    private val simulator: Boolean?
    private val memorySize: Long?
    private val freeMemory: Long?
    private val usableMemory: Long?
    private val storageSize: Long?
    private val freeStorage: Long?
    private val externalStorageSize: Long?
    private val externalFreeStorage: Long?
    private val bootTime: String?
    private val timezone: String?
    private val language: String?
    private val processorCount: Int?
    private val cpuDescription: String?
    private val processorFrequency: Int?
    private val deviceType: String?
    private val batteryStatus: String?
    private val supportsVibration: Boolean?
    private val supportsAccelerometer: Boolean?
    private val supportsGyroscope: Boolean?
    private val supportsAudio: Boolean?
    private val supportsLocationService: Boolean?

    init {
        dataProvider.prepareDevice()
        // `Build.MODEL` feeds `deviceName`, and `model` below copies `deviceName`, so "name" and
        // "model" always carry the same string.
        deviceName = Build.MODEL

        dataProvider.prepareBrand()
        family = Build.BRAND

        dataProvider.prepareModel()
        model = deviceName

        // Values from `DataProvider` getters pass straight through. Whether each one is null
        // decides whether its key appears later.
        modelId = dataProvider.getModelId()

        dataProvider.prepareArch()
        arch = Build.CPU_ABI

        batteryLevel = dataProvider.getBatteryLevel()

        dataProvider.prepareOrientation()
        orientation = null

        dataProvider.prepareManufacturer()
        manufacturer = Build.MANUFACTURER

        // Resolution arrives as a provider-formatted string, while height and width come back
        // separately as integers, so the JSON carries the size in both forms.
        screenResolution = dataProvider.getScreenResolution()
        screenHeightPixels = dataProvider.getScreenHeightPixels()
        screenWidthPixels = dataProvider.getScreenWidthPixels()

        dataProvider.prepareOnline()
        online = true

        charging = dataProvider.isCharging()

        dataProvider.prepareLowMemory()
        lowMemory = null

        simulator = dataProvider.isSimulator()

        // Memory figures are `Long`s, so byte counts above `Int.MAX_VALUE` (about 2 GB) fit
        // without overflow. The same holds for the storage sizes that follow.
        memorySize = dataProvider.getMemorySize()
        freeMemory = dataProvider.getFreeMemory()
        usableMemory = dataProvider.getUsableMemory()

        storageSize = dataProvider.getStorageSize()
        freeStorage = dataProvider.getFreeStorage()

        externalStorageSize = dataProvider.getExternalStorageSize()
        externalFreeStorage = dataProvider.getExternalFreeStorage()

        bootTime = dataProvider.getBootTime()

        timezone = dataProvider.getTimezone()
        language = dataProvider.getLanguage()

        processorCount = dataProvider.getProcessorCount()

        dataProvider.prepareCpuDescription()
        cpuDescription = null

        dataProvider.prepareProcessorFrequency()
        processorFrequency = null

        deviceType = dataProvider.getDeviceType()

        dataProvider.prepareBatteryStatus()
        batteryStatus = null

        dataProvider.prepareVibration()
        supportsVibration = null

        dataProvider.prepareAccelerometer()
        supportsAccelerometer = null

        dataProvider.prepareGyroscope()
        supportsGyroscope = null

        dataProvider.prepareAudio()
        supportsAudio = null

        dataProvider.prepareLocationService()
        supportsLocationService = null
    }

    /**
     * Builds the object with one guarded `put` per nullable field. For example, if
     * `getBatteryLevel()` returned null, "battery_level" is absent, while "screen_height_pixels"
     * and "screen_width_pixels" are always present.
     */
    override fun toJson(): JSONObject {
        return JSONObject().apply {
            // `name` is put without a null check. With `org.json`, putting a null value leaves no
            // mapping, so a null model name also yields no "name" key.
            put("name", deviceName)
            if (family != null) put("family", family)
            if (model != null) put("model", model)
            if (modelId != null) put("model_id", modelId)
            if (arch != null) put("arch", arch)
            if (batteryLevel != null) put("battery_level", batteryLevel)
            if (orientation != null) put("orientation", orientation)
            if (manufacturer != null) put("manufacturer", manufacturer)
            if (screenResolution != null) put("screen_resolution", screenResolution)
            // These two are unguarded because their fields are non-nullable; a provider that
            // reports 0 still produces the key with 0.
            put("screen_height_pixels", screenHeightPixels)
            put("screen_width_pixels", screenWidthPixels)
            if (online != null) put("online", online)
            if (charging != null) put("charging", charging)
            if (lowMemory != null) put("low_memory", lowMemory)
            if (simulator != null) put("simulator", simulator)
            if (memorySize != null) put("memory_size", memorySize)
            if (freeMemory != null) put("free_memory", freeMemory)
            if (usableMemory != null) put("usable_memory", usableMemory)
            if (storageSize != null) put("storage_size", storageSize)
            if (freeStorage != null) put("free_storage", freeStorage)
            if (externalStorageSize != null) put("external_storage_size", externalStorageSize)
            if (externalFreeStorage != null) put("external_free_storage", externalFreeStorage)
            if (bootTime != null) put("boot_time", bootTime)
            if (timezone != null) put("timezone", timezone)
            if (language != null) put("language", language)
            if (processorCount != null) put("processor_count", processorCount)
            if (cpuDescription != null) put("cpu_description", cpuDescription)
            if (processorFrequency != null) put("processor_frequency", processorFrequency)
            if (deviceType != null) put("device_type", deviceType)
            if (batteryStatus != null) put("battery_status", batteryStatus)
            if (supportsVibration != null) put("supports_vibration", supportsVibration)
            if (supportsAccelerometer != null) put("supports_accelerometer", supportsAccelerometer)
            if (supportsGyroscope != null) put("supports_gyroscope", supportsGyroscope)
            if (supportsAudio != null) put("supports_audio", supportsAudio)
            if (supportsLocationService != null) put("supports_location_service", supportsLocationService)
        }
    }
}
