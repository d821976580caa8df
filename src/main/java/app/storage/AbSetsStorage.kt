package app.storage

import android.content.Context
import tellalio.config.TellaLioConfig as Config
import app.util.DeviceIdProvider
import app.util.HashUtils

/**
 * The preferences file is scoped per token and device id, hashed into the "{id}" placeholder.
 */
internal class AbSetsStorage(
    context: Context,
    @PublishedApi
    internal val config: Config,
) : SharedPreferencesStorage(
    context,
    "apt-ab-sets-{id}".replace(
        "{id}",
        HashUtils.hash(config.token + "-" + DeviceIdProvider.getDeviceId(context))
    )
)
