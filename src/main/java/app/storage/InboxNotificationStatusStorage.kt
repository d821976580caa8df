package app.storage

import android.content.Context
import app.util.DeviceIdProvider
import app.util.HashUtils

/**
 * The file name hashes the token and device id, which keeps state separate for each pair.
 */
internal class InboxNotificationStatusStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-inbox-notification-status-{id}".replace(
        "{id}",
        HashUtils.hash(token + "-" + DeviceIdProvider.getDeviceId(context))
    )
)
