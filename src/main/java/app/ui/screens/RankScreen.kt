/*
 * Shows a full-screen rank card for the user's reward tier, or leaves at once when no tier
 * applies. RankScreen reads the reward multiplier from the observed UserInfo state and maps it to
 * a RankTier. That tier then picks the icon drawable and the localized tier name inside the title.
 * The same onCancel callback serves both the continue button and the automatic exit, so the caller
 * decides what leaving means. Colours and font come from the passed AppStyle.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.Image
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.ui.components.AptOutlineButton
import app.ui.components.ButtonContentStyle
import app.ui.components.ButtonStyle
import app.style.AppStyle
import app.util.StringResources
import app.util.TextStyles
import data.entity.AppStrings
import data.entity.RankTier
import data.entity.UserInfo

@Composable
fun RankScreen(style: AppStyle, userInfo: State<UserInfo?>, onCancel: () -> Unit) {
    // The reward multiplier decides which tier is shown; any other value closes the screen
    val rank = when (userInfo.value?.rewardMultiplier) {
        // Matching is exact Float equality, so only these four literals yield a tier; for example
        // 1.25f, or a null UserInfo, falls through to null.
        1.1f -> RankTier.BRONZE
        1.2f -> RankTier.SILVER
        1.3f -> RankTier.GOLD
        1.4f -> RankTier.DIAMOND
        else -> null
    }
    // Reading userInfo.value during composition subscribes this composable to the State, so a
    // later multiplier change recomposes it and can switch between the card and the exit branch.
    if (rank != null) {
        Box(
            modifier = Modifier.fillMaxSize()
                .background(Color(style.primaryColor))
        ) {
            Column(
                modifier = Modifier.fillMaxSize()
                    .padding(horizontal = 17.dp, vertical = 50.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_rank_banner),
                    contentDescription = null,
                    modifier = Modifier.width(250.dp).wrapContentHeight()
                )
                // A fixed 314 by 160 dp stage layers three images: the badge at top start, the
                // tier icon filling the stage below a 20 dp top inset, and the rank picture
                // anchored bottom end, 30 dp in from the right edge.
                Box(
                    modifier = Modifier.size(width = 314.dp, height = 160.dp)
                ) {
                    Image(
                        painter = painterResource(R.drawable.ic_rank_badge),
                        contentDescription = null,
                        modifier = Modifier.size(140.dp).align(Alignment.TopStart)
                    )
                    // Drawn as an Icon with a tint, so the tier drawable is recoloured with the
                    // style's text colour instead of keeping its own colours.
                    Icon(
                        painter = painterResource(when(rank){
                            RankTier.BRONZE -> R.drawable.ic_bronze
                            RankTier.SILVER -> R.drawable.ic_silver
                            RankTier.GOLD -> R.drawable.ic_gold
                            RankTier.DIAMOND -> R.drawable.ic_diamond
                        }),
                        contentDescription = null,
                        tint = Color(style.textColor),
                        modifier = Modifier.fillMaxSize().padding(top = 20.dp),
                    )
                    Image(
                        painter = painterResource(R.drawable.ic_rank),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 30.dp)
                            .size(width = 95.dp, height = 80.dp)
                            .align(Alignment.BottomEnd),
                        alignment = Alignment.BottomEnd
                    )
                }
                // The localized tier name is looked up first and passed as the format argument of
                // the title string; for a 1.2f multiplier the title gets the silver name.
                Text(
                    text = StringResources.getString(
                        AppStrings.apt_rank_view_title,
                        StringResources.getString(when(rank){
                            RankTier.BRONZE -> AppStrings.apt_rank_bronze
                            RankTier.SILVER -> AppStrings.apt_rank_silver
                            RankTier.GOLD -> AppStrings.apt_rank_gold
                            RankTier.DIAMOND -> AppStrings.apt_rank_diamond
                        })
                    ),
                    color = Color(style.textColor),
                    fontSize = TextStyles.textSize(24),
                    textAlign = TextAlign.Center,
                    style = TextStyles.textStyle(style.fontFamily, FontWeight.Bold),
                    modifier = Modifier.padding(vertical = 24.dp),
                )
                // The raw multiplier, such as 1.3f, is the format argument of the description; 1.0
                // is used only if the state is null when read here.
                Text(
                    text = StringResources.getString(
                        AppStrings.apt_rank_view_desc,
                        userInfo.value?.rewardMultiplier ?: 1.0
                    ),
                    color = Color(style.textColor),
                    fontSize = TextStyles.textSize(18),
                    textAlign = TextAlign.Center,
                    style = TextStyles.textStyle(style.fontFamily),
                )
                Column(
                    modifier = Modifier.wrapContentHeight()
                        .align(Alignment.End)
                        .fillMaxWidth()
                        .padding(top = 10.dp)
                ) {
                    // Continue calls the same onCancel as the no-tier exit, so dismissing the card
                    // and skipping it look identical to the caller.
                    AptOutlineButton(
                        text = StringResources.getString(AppStrings.apt_dialog_continue),
                        style = ButtonStyle(borderColor = Color(style.secondaryColor)),
                        contentStyle = ButtonContentStyle(20, Color(style.buttonTextColor), style.fontFamily),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { onCancel() },
                    )
                }
            }
        }
    } else {
        // Left once, after composition, when no tier matches.
        LaunchedEffect(Unit) { onCancel() }
    }
}
