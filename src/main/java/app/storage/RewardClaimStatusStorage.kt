/*
 * Reads the claimed reward ids for a group, stored as comma-separated text in a preferences file
 * scoped per token and device.
 */
package app.storage

import android.content.Context
import app.util.DeviceIdProvider
import app.util.DebugLog
import app.util.HashUtils

internal class RewardClaimStatusStorage(
    context: Context,
    token: String,
) : SharedPreferencesStorage(
    context,
    "apt-reward-claim-status-{id}".replace(
        "{id}",
        HashUtils.hash(token + "-" + DeviceIdProvider.getDeviceId(context))
    )
) {
    /**
     * Returns null if there is no entry, if it is not a String, or if reading throws; non-numeric
     * parts are dropped, so "4,x,7" gives [4, 7].
     */
    fun getClaimedRewardIds(groupId: Int): List<Int>? =
        try {
            getPreferences()
                .all[groupId.toString()]
                ?.let { it as? String }
                ?.split(",")
                ?.mapNotNull { it.toIntOrNull() }
        } catch (e: Exception) {
            DebugLog.log(
                e.message.toString()
            )
            null
        }
}
