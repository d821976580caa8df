/*
 * Opens the support web page in a full-screen WebView, handing it a MobileInterface built from the
 * listener's config and, when a campaign id is given, the matching campaign.
 */
package app.ui.screens

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ui.components.MobileInterface
import app.ui.components.WebViewCompose
import app.style.AppStyle
import app.campaign.AppSupportData
import app.campaign.Endpoints
import app.prize.state.AppCompositionLocals.LocalAptViewModel

@Composable
fun SupportScreen(style: AppStyle, campaignId: Int?) {
    val activityViewModel = LocalAptViewModel.current
    val supportUrl = Endpoints.supportUrl
    // Built only on first composition, so later campaignId or config changes are ignored; a null
    // config makes the block return null, leaving the WebView without an interface.
    val mobileInterface = remember {
        MobileInterface(
            payload = activityViewModel.listener.getConfig()?.let {
                AppSupportData(
                    token = it.token,
                    userId = it.userId,
                    campaign = campaignId?.let { id -> activityViewModel.listener.getCampaign(id) }
                )
            } ?: return@remember null
        )
    }
    WebViewCompose(
        modifier = Modifier.fillMaxSize(),
        style = style,
        url = supportUrl,
        mobileInterface = mobileInterface
    )
}
