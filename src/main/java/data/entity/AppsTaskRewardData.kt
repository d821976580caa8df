/*
 * Pairs a list of integer campaign ids with an optional UserInfo taken from the user_info key.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * userInfo may be null, and the UserInfo fields factor and promotion default to null.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.AppsTaskRewardData")
data class AppsTaskRewardData(
    @SerialName("campaign_ids")
    val campaignIds: List<Int>,
    @SerialName("user_info")
    val userInfo: UserInfo?
)
