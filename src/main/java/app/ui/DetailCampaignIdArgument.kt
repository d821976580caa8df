/*
 * Sets a navigation argument's type to integer, for use where a NavArgumentBuilder lambda is
 * expected.
 */
package app.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object DetailCampaignIdArgument : (NavArgumentBuilder) -> Unit {
    override fun invoke(builder: NavArgumentBuilder) {
        builder.type = NavType.IntType }
}
