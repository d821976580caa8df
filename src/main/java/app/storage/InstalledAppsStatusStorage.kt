package app.storage

import android.content.Context
import app.util.DeviceIdProvider
import app.util.HashUtils

/**
 * The preferences file name is hashed from the token and device id, like the other stores.
 */
internal class InstalledAppsStatusStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-installed-apps-status-{id}".replace(
        "{id}",
        HashUtils.hash(token + "-" + DeviceIdProvider.getDeviceId(context))
    )
)
