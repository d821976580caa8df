/*
 * Argument builder that makes the Support screen's campaign_id parse as an integer.
 */
package app.ui

import androidx.navigation.NavArgumentBuilder
import androidx.navigation.NavType

object SupportCampaignIdArgument {
    val instance: NavArgumentBuilder.() -> Unit = {
        type = NavType.IntType
    }
}
