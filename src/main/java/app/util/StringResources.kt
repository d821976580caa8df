package app.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource as resourceString

/**
 * The offerwall's strings read from resources in the composition, under the names the screens
 * use: each name is an alias of getString.
 */
object StringResources {
    @Composable
    fun getString(id: Int, vararg args: Any) = resourceString(id, *args)
    @Composable
    fun get(id: Int, vararg args: Any) = getString(id, *args)
    @Composable
    fun string(id: Int, vararg args: Any) = getString(id, *args)
    @Composable
    fun localized(id: Int, vararg args: Any) = getString(id, *args)
    @Composable
    fun stringResource(id: Int, vararg args: Any) = getString(id, *args)
    @Composable
    fun format(resId: Int, vararg args: Any) = getString(resId, *args)

    /**
     * An amount without a trailing zero, as DailyReward.rewardPoint shows it: 20.0 gives "20".
     */
    fun format(value: Float): String = value.toBigDecimal().stripTrailingZeros().toPlainString()
}

@Composable
fun strings(id: Int, vararg args: Any) = StringResources.getString(id, *args)
@Composable
fun localizedString(id: Int, vararg args: Any) = StringResources.getString(id, *args)
@Composable
fun Int.getString() = StringResources.getString(this)
