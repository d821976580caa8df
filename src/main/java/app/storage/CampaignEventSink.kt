package app.storage

import android.content.Context
import app.util.AppIdProvider
import app.util.HashUtils

/**
 * The preferences file name is hashed from the token and app id, like the other stores.
 */
internal class CampaignEventSink(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-installed-apps-status-{id}".replace(
        "{id}",
        HashUtils.hash(token + "-" + AppIdProvider.getAppId(context))
    )
)
