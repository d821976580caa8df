/*
 * Shows a 60 dp transparent floating button carrying a rank badge chosen from the user's reward
 * multiplier. Nothing is shown when there is no user or when the multiplier is not one of four
 * exact values. The multiplier first maps to a RankTier, and the tier then selects one of four
 * drawables; clicks go to onClick.
 */
package app.ui.cta

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.FloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.R
import data.entity.RankTier
import data.entity.UserInfo

@Composable
fun RankFloatingButton(modifier: Modifier, userInfo: UserInfo?, onClick: () -> Unit) {
    userInfo ?: return

    val multiplier = userInfo.rewardMultiplier

    // Matching uses exact float equality, so 1.1f matches, but a computed value such as 1.1000001f
    // falls to else and hides the button.
    val rank = when (multiplier) {
        1.1f -> RankTier.BRONZE
        1.2f -> RankTier.SILVER
        1.3f -> RankTier.GOLD
        1.4f -> RankTier.DIAMOND
        else -> null
    }

    if (rank == null) {
        return
    }

    FloatingActionButton(
        onClick = { onClick() },
        modifier = modifier.size(60.dp, 60.dp),
        backgroundColor = Color.Transparent
    ) {
        Image(
            painter = painterResource(
                when (rank) {
                    RankTier.BRONZE -> R.drawable.rank_one
                    RankTier.SILVER -> R.drawable.rank_two
                    RankTier.GOLD -> R.drawable.rank_three
                    RankTier.DIAMOND -> R.drawable.rank_four
                }
            ),
            contentDescription = null
        )
    }
}
