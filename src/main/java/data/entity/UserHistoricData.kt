/*
 * Keeps historic app usage lists for a week and a month, under matching keys.
 */
package data.entity

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.fentavio.tellalio.data.entity.UserHistoricData")
data class UserHistoricData(
    @SerialName("week")
    val week: List<HistoricAppUsage>,
    @SerialName("month")
    val month: List<HistoricAppUsage>
)
