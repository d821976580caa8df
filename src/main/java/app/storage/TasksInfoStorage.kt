package app.storage

import android.content.Context
import app.util.DeviceIdProvider
import app.util.HashUtils

/**
 * Uses a separate preferences file for each token and device id pair.
 */
internal class TasksInfoStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-tasks-info-{id}".replace("{id}", HashUtils.hash(token + "-" + DeviceIdProvider.getDeviceId(context)))
)
