package app.storage

import android.content.Context
import app.util.AppIdProvider
import app.util.HashUtils

/**
 * The file name hashes the token and app id, which keeps state separate for each pair.
 */
internal class InboxNotificationStatusStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-inbox-notification-status-{id}".replace(
        "{id}",
        HashUtils.hash(token + "-" + AppIdProvider.getAppId(context))
    )
)
