/*
 * Pairs a list of time reward items with optional user info, stored under the rewards and
 * user_info keys.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AppsRewardTrackData")
internal data class AppsRewardTrackData(
    @SerialName("rewards")
    val timeRewardItems: List<TimeRewardItem>,
    @SerialName("user_info")
    val userInfo: UserInfo?
)
