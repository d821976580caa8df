package app.storage

import android.content.Context
import app.util.DeviceIdProvider
import app.util.HashUtils

/**
 * Uses a separate preferences file for each token and device id pair.
 */
internal class SpecialTasksInfoStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-special-tasks-info-{id}".replace(
        "{id}",
        HashUtils.hash(token + "-" + DeviceIdProvider.getDeviceId(context)),
    ),
)
