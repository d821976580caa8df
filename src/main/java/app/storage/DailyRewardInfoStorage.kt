package app.storage

import android.content.Context
import app.util.AppIdProvider
import app.util.HashUtils

/**
 * Uses a separate preferences file for each token and app id pair.
 */
internal class DailyRewardInfoStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-daily-reward-info-{id}".replace(
        "{id}",
        HashUtils.hash(token + "-" + AppIdProvider.getAppId(context))
    )
)
