/*
 * Builds a four-step onboarding walkthrough in Compose. OnBoardingContent hands a page index from
 * ComponentSwitcher to one of OfferNavView, CampaignView, AppsNavView or InboxNavView. Each of
 * these is a white full-screen column that shows sample data beside bold centered hint text and an
 * icon. Step reporting and the end callback run only inside LaunchedEffect blocks, never directly
 * during composition. Three of the pages end with a bordered ContentNavigation whose locally
 * remembered screen state starts at Offers, Apps or Inbox, and every hint string comes from a
 * resource through getString, with colours and typeface taken from the shared AppStyle.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.R
import app.inbox.ui.InboxNotificationView
import app.items.CampaignBundle
import app.items.CampaignItem
import app.items.NotificationItem
import app.style.AppStyle
import app.ui.components.CampaignFilter
import app.ui.components.ComponentSwitcher
import app.ui.components.Page
import app.ui.components.filterViewContainer
import R.ActiveAppItemView
import app.ui.screens.Screen
import app.ui.screens.rememberBottomNavigationData
import ui.content.navigation.ContentNavigation
import ui.offer.OfferAppItemView
import app.util.TextStyles
import app.util.getString

/**
 * For indices 0 to 3 a Page with the matching view is shown, and onStepChanged fires the first
 * time that index is seen by the remembered set. Any other index shows no page and instead
 * launches an effect that calls onEnd once for that index value.
 */
@Composable
fun OnBoardingContent(style: AppStyle,
                      sampleCampaign: CampaignItem,
                      sampleNotification: NotificationItem,
                      onStepChanged: (step: Int) -> Unit,
                      onEnd: () -> Unit) {
    ComponentSwitcher(textColor = Color(style.textColor), itemsCount = 4) { index ->
        val reportedSteps = remember { mutableStateOf(emptySet<Int>()) }

        // Keyed on index, so the effect restarts whenever the step changes, and the membership
        // check stops a restarted effect from reporting an already seen index twice.
        LaunchedEffect(index) {
            if (index !in reportedSteps.value) {
                // Adding to the set builds a new set instead of mutating the old one, so the write
                // to the state holder is a real value change that Compose observes.
                reportedSteps.value = reportedSteps.value + index
                onStepChanged(index)
            }
        }

        // The order of these branches fixes the step numbers sent to onStepChanged: 0 is the
        // filter and offers page, 1 the campaign card, 2 the active apps page and 3 the inbox
        // page.
        when (index) {
            0 -> Page {
                OfferNavView(style)
            }
            1 -> Page {
                CampaignView(style, sampleCampaign)
            }
            2 -> Page {
                AppsNavView(style, sampleCampaign)
            }
            3 -> Page {
                InboxNavView(style, sampleNotification)
            }
            // Any step past the last page finishes the onboarding
            else -> LaunchedEffect(index) { onEnd() }
        }
    }
}

/**
 * SpaceBetween pins the sample notification to the top and the bordered navigation bar to the
 * bottom, with the weighted hint column taking all height in between.
 */
@Composable
fun InboxNavView(style: AppStyle, sampleNotification: NotificationItem) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp), verticalArrangement = Arrangement.SpaceBetween) {

        // The fixed 90dp height keeps the sample notification at a steady size whatever its
        // content.
        Box(modifier = Modifier
            .height(90.dp)
            .fillMaxWidth()) {
            InboxNotificationView(style = style, item = sampleNotification, actionHandler = EmptyActionHandler)
        }

        // The inner Box's weight(1f) takes the column height left over by the arrow, and
        // BottomCenter alignment drops the text right onto the arrow, which itself sits directly
        // above the navigation bar.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = R.string.apt_onboarding_inbox_nav_desc.getString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter),
                    color = Color(style.textColor),
                    fontSize = TextStyles.fontSize(24),
                    textAlign = TextAlign.Center,
                    style = TextStyles.create(style.typeface, FontWeight.Bold)
                )
            }
            Icon(painter = painterResource(R.drawable.onb_ic_arrow_down), contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(12.dp), tint = Color(style.iconColor))
        }

        // A 2dp border in the text colour at 30 percent alpha frames the navigation bar as an
        // example.
        Box(modifier = Modifier.border(width = 2.dp, color = Color(style.textColor).copy(alpha = 0.3f), shape = RoundedCornerShape(12.dp))) {
            // The Screen.Inbox state is remembered inside this view, so no caller sees changes
            // made to it.
            ContentNavigation(style, rememberBottomNavigationData(style, null), remember { mutableStateOf(Screen.Inbox) }, false)
        }
    }
}

@Composable
fun AppsNavView(style: AppStyle, sampleCampaign: CampaignItem) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .padding(start = 20.dp, top = 60.dp, end = 20.dp, bottom = 80.dp), verticalArrangement = Arrangement.SpaceBetween) {

        // copy keeps every field of the sample campaign but swaps rewardItem for a CampaignBundle
        // with the same id and an empty list, so the card here gets a bundle holding no entries.
        val offer = sampleCampaign.copy(rewardItem = CampaignBundle(sampleCampaign.id, emptyList()))
        // The two weight(1f) columns split the height left after the card and the nav bar equally,
        // so the card lands between a hint above it and a hint below it.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = R.string.apt_onboarding_app_desc.getString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.TopCenter),
                    color = Color(style.textColor),
                    fontSize = TextStyles.fontSize(24),
                    textAlign = TextAlign.Center,
                    style = TextStyles.create(style.typeface, FontWeight.Bold)
                )
            }
            // Height is fixed at 60dp here and 50dp for the lower arrow, while the width wraps to
            // the icon.
            Icon(painter = painterResource(R.drawable.onb_ic_shake), contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .wrapContentWidth()
                    .height(60.dp), tint = Color(style.iconColor))
        }

        // Every argument besides style and item is an Empty handler object referenced unqualified
        // and not imported, so it is declared in this package.
        ActiveAppItemView(style = style, item = offer, onDetailClick = EmptyActiveAppDetailHandler, onContainerClick = EmptyActiveAppContainerHandler, onPlayButtonClick = EmptyActiveAppPlayHandler)

        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.SpaceEvenly) {

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = R.string.apt_onboarding_app_nav_desc.getString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter),
                    color = Color(style.textColor),
                    fontSize = TextStyles.fontSize(24),
                    textAlign = TextAlign.Center,
                    style = TextStyles.create(style.typeface, FontWeight.Bold)
                )
            }
            Icon(painter = painterResource(R.drawable.onb_ic_arrow_down), contentDescription = null,
                modifier = Modifier
                    .padding(8.dp)
                    .wrapContentWidth()
                    .height(50.dp), tint = Color(style.iconColor))
        }

        Box(modifier = Modifier.border(width = 2.dp, color = Color(style.textColor).copy(alpha = 0.3f), shape = RoundedCornerShape(12.dp))) {
            // Same framed navigation bar as the other pages, this time with its local state
            // starting at Screen.Apps.
            ContentNavigation(style, rememberBottomNavigationData(style, null), remember { mutableStateOf(Screen.Apps) }, false)
        }
    }
}

@Composable
fun OfferNavView(style: AppStyle) {
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp), verticalArrangement = Arrangement.SpaceBetween) {

        // Both filters are built with false as their third argument and only Time is passed in the
        // following list, so the sample bar is shown in one fixed setup; EmptyFilterHandler takes
        // the callback slot.
        filterViewContainer(style, listOf(
            CampaignFilter(CampaignFilter.FilterType.Time, R.string.apt_campaign_filter_time.getString(), false),
            CampaignFilter(CampaignFilter.FilterType.Task, R.string.apt_campaign_filter_task.getString(), false)), listOf(CampaignFilter.FilterType.Time), EmptyFilterHandler)

        // The first weighted column places the filter icon at its top with the hint hanging below
        // via TopCenter; the second mirrors it with text at BottomCenter above a down arrow, so
        // each hint stays next to the bar it sits beside.
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(painter = painterResource(R.drawable.onb_ic_filter_arrow), contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(24.dp), tint = Color(style.iconColor))

            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = R.string.apt_onboarding_filter_desc.getString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight().align(Alignment.TopCenter),
                    color = Color(style.textColor),
                    fontSize = TextStyles.fontSize(24),
                    textAlign = TextAlign.Center,
                    style = TextStyles.create(style.typeface, FontWeight.Bold)
                )
            }
        }

        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = R.string.apt_onboarding_offer_nav_desc.getString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .align(Alignment.BottomCenter),
                    color = Color(style.textColor),
                    fontSize = TextStyles.fontSize(24),
                    textAlign = TextAlign.Center,
                    style = TextStyles.create(style.typeface, FontWeight.Bold)
                )
            }
            Icon(painter = painterResource(R.drawable.onb_ic_arrow_down), contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(10.dp), tint = Color(style.iconColor))
        }

        Box(modifier = Modifier.border(width = 2.dp, color = Color(style.textColor).copy(alpha = 0.3f), shape = RoundedCornerShape(12.dp))) {
            // Local state starts at Screen.Offers, matching what this first page describes.
            ContentNavigation(style, rememberBottomNavigationData(style, null), remember { mutableStateOf(Screen.Offers) }, false)
        }
    }
}

@Composable
fun CampaignView(style: AppStyle, sampleCampaign: CampaignItem) {
    // Unlike the other pages this one uses Arrangement.Top and has no navigation bar: the offer
    // card sits at the top and a single weighted column fills everything below it.
    Column(modifier = Modifier
        .fillMaxSize()
        .background(Color.White)
        .padding(start = 20.dp, top = 80.dp, end = 20.dp, bottom = 80.dp), verticalArrangement = Arrangement.Top) {
        // The sample campaign is passed unchanged, unlike AppsNavView, which replaces its reward
        // bundle first.
        OfferAppItemView(style, sampleCampaign, onContainerClick = EmptyOfferContainerHandler, onDetailClick = EmptyOfferDetailHandler, onPlayClick = EmptyOfferPlayHandler)
        Column(modifier = Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(painter = painterResource(R.drawable.onb_ic_shake), contentDescription = null,
                modifier = Modifier
                    .wrapContentSize()
                    .padding(24.dp), tint = Color(style.iconColor))

            // weight(1f) gives the text box all height under the icon, and TopCenter keeps the
            // hint directly beneath the icon.
            Box(modifier = Modifier
                .fillMaxWidth()
                .weight(1f)) {
                Text(
                    text = R.string.apt_onboarding_offer_desc.getString(),
                    modifier = Modifier
                        .fillMaxWidth()
                        .wrapContentHeight().align(Alignment.TopCenter),
                    color = Color(style.textColor),
                    fontSize = TextStyles.fontSize(24),
                    textAlign = TextAlign.Center,
                    style = TextStyles.create(style.typeface, FontWeight.Bold)
                )
            }

        }
    }
}
