package data.entity

import kotlin.math.ceil
import kotlin.math.floor
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both fields default to null, so an empty object decodes.
 */
@Serializable
@SerialName("com.fentavio.tellalio.data.entity.UserInfo")
data class UserInfo(
    @SerialName("factor")
    val factor: Float? = null,
    @SerialName("promotion")
    val promotion: AppPromotion? = null
)
{
    // Factor rounded to one decimal place: down below 1, up from 1 on.
    @SerialName("rewardMultiplier")
    val rewardMultiplier: Float? = factor?.let {
        // E.g. 0.87 gives 0.8, 1.23 gives 1.3, and 1.0 stays 1.0.
        if (it < 1.0) floor(it * 10f) / 10f else ceil(it * 10f) / 10f
    }
}
