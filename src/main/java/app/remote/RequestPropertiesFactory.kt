/*
 * Assembles the base properties attached to outgoing requests from several sources: the config,
 * device and package information, shared preferences, the permission checker and the current
 * values of the session state. createBaseProperties calls the user and device builders, then adds
 * app, app-user and option blocks plus a millisecond timestamp. User properties turn the consent
 * flag and the permission state into a segment name. They also parse stored A/B set assignments
 * from a preferences file whose name comes from a hash of the token and the device id.
 */
package app.remote

import android.content.Context
import android.os.Build
import app.storage.CampaignSessionState
import tellalio.config.TellaLioConfig as Config
import data.entity.AppOfferwallSettings
import data.entity.AppOptions
import data.entity.AppProperties
import data.entity.AppUserProperties
import data.entity.BaseRequestProperties
import data.entity.DeviceProperties
import data.entity.UserProperties
import app.permission.PermissionChecker
import app.util.DeviceIdProvider
import app.util.HashUtils
import java.util.Locale

internal object RequestPropertiesFactory {

    fun createBaseProperties(
        context: Context,
        config: Config,
        dataStorage: CampaignSessionState,
    ): BaseRequestProperties {
        val userProperties = buildUserProperties(context, config)
        val deviceProperties = buildDeviceProperties(context)
        val appProperties = AppProperties(
            appBundleId = context.packageName,
            appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
        )
        val appUserProperties = AppUserProperties(
            language = config.language,
            age = config.age,
            uaChannel = config.uaChannel,
            uaNetwork = config.uaNetwork,
            adPlacement = config.adPlacement,
            country = config.country,
            gender = config.gender
        )
        // Reads a snapshot of the current settings and offerwall options; with no offerwall
        // options the second value is null, otherwise the type's enum name is sent in lowercase.
        val options = AppOptions(
            dataStorage.settingsState.value,
            dataStorage.offerwallOptionsState.value?.let { AppOfferwallSettings(type = it.type.name.lowercase()) }
        )
        return BaseRequestProperties(
            userProperties = userProperties,
            deviceProperties = deviceProperties,
            appProperties = appProperties,
            appUserProperties = appUserProperties,
            options = options,
            requestTimestamp = System.currentTimeMillis()
        )
    }

    fun buildUserProperties(context: Context, config: Config): UserProperties {
        val permissionPreferences = context.getSharedPreferences("apt-permissions", Context.MODE_PRIVATE)
        // A missing key and a non-Boolean value both count as not consented.
        val isConsentedByUser = permissionPreferences.all["apt_consent_permission"] as? Boolean ?: false
        val isPermissionGranted = PermissionChecker.hasPermission(context)
        // Consent and permission select the segment: neither gives 0, consent only gives 1, both
        // give 2, and permission only gives 3.
        val userSegment = if (!isConsentedByUser && isPermissionGranted) {
            "user_segment_3"
        } else if (isConsentedByUser && isPermissionGranted) {
            "user_segment_2"
        } else if (isConsentedByUser && !isPermissionGranted) {
            "user_segment_1"
        } else {
            "user_segment_0"
        }
        // The file name embeds the hash of the token, a dash and the device id, so each token and
        // device pair reads its own preferences file.
        val abSetsPrefsName = "apt-ab-sets-{id}".replace(
            "{id}",
            HashUtils.hash(config.token + "-" + DeviceIdProvider.getDeviceId(context))
        )
        val abSetsPreferences = context.getSharedPreferences(abSetsPrefsName, Context.MODE_PRIVATE)
        // The entry is keyed by the user id; if it is absent or not a String, no A/B sets are
        // read.
        val abSets = abSetsPreferences.all[config.userId] as? String
        // Stored as "name-value" pairs separated by "/"
        val abSetsMap = mutableMapOf<String, String>()
        abSets?.let {
            it.split("/")
                .forEach { abSet ->
                    val splitAbSet = abSet.split("-")
                    // Any pair that does not split into exactly two parts is dropped, so
                    // "color-red/size-big-x" yields only color=red; a repeated name keeps its last
                    // value.
                    if (splitAbSet.count() == 2) {
                        abSetsMap[splitAbSet[0]] = splitAbSet[1]
                    }
                }
        }
        // An empty map is sent as null instead of an empty object.
        return UserProperties(
            advertisingId = config.advertisingId,
            userId = config.userId,
            deviceId = DeviceIdProvider.getDeviceId(context),
            userSegment = userSegment,
            abSets = if (abSetsMap.isNullOrEmpty()) null else abSetsMap
        )
    }

    fun getLocale(context: Context): Locale {
        // Uses the first locale in the configuration's locale list.
        return context.resources.configuration.locales[0]
    }

    fun buildDeviceProperties(context: Context): DeviceProperties {
        val deviceLocale = getLocale(context)
        // locale is the Locale's string form, such as en_US, and country is its region part, such
        // as US, which is empty when the locale has no region.
        return DeviceProperties(
            locale = deviceLocale.toString(),
            country = deviceLocale.country,
            make = Build.BRAND,
            model = Build.MODEL,
            os = mapOf("name" to "ANDROID", "version" to Build.VERSION.RELEASE)
        )
    }
}
