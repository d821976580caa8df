/*
 * Drives a three-phase onboarding flow: an intro, a stepped walkthrough with demo content, and a
 * closing screen, each logging its own analytics events. Two remembered flags pick the phase: the
 * intro comes first, the walkthrough follows once the intro is dismissed, and the end screen
 * appears once the walkthrough calls onEnd. Skipping at the intro or finishing at the end both
 * call onCancel, so the caller decides how to leave the flow.
 */
package app.ui.screens

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.style.AppStyle
import app.items.CampaignItem
import app.items.CampaignType
import app.items.NotificationItem
import app.items.NotificationStatus
import app.items.DailyReward
import app.onboarding.DrawOnBoardingEnd
import app.onboarding.DrawOnBoardingStart
import app.onboarding.OnBoardingContent
import app.prize.state.AppCompositionLocals
import app.remote.AnalyticsEvent
import data.entity.RoundType
import data.entity.TrackProperties

@Composable
internal fun showOnBoarding(style: AppStyle, onCancel: () -> Unit) {
    // Analytics comes from a composition local here, whereas the content classes receive it
    // through their constructors.
    val analytics = AppCompositionLocals.LocalTrackingViewModel.current
    val showStartOnBoarding = remember { mutableStateOf(true) }
    val showEndOnBoarding = remember { mutableStateOf(false) }
    Column(Modifier.fillMaxWidth()) {
        // Phase selection: start=true shows the intro whatever the end flag holds; start=false
        // with end=false shows the walkthrough; start=false with end=true shows the closing
        // screen.
        if (showStartOnBoarding.value) {
            DrawOnBoardingStart(style) {
                // The intro's Boolean decides: true logs a start event and moves into the
                // walkthrough, false logs a skip and exits through onCancel without ever showing
                // the end screen.
                if (it) {
                    analytics.sendEvent(AnalyticsEvent.OnBoardingStarted, null)
                    showStartOnBoarding.value = false
                } else {
                    analytics.sendEvent(AnalyticsEvent.OnBoardingSkipClicked, null)
                    onCancel()
                }
            }
        } else if (showEndOnBoarding.value) {
            DrawOnBoardingEnd(style) {
                analytics.sendEvent(AnalyticsEvent.OnBoardingCompleted, null)
                onCancel()
            }
        } else {
            val sampleCampaign = sampleCampaign()
            val sampleNotification = sampleNotification()
            // Each step change logs the callback's Int as index. onEnd is remembered against the
            // end-flag state, so the same lambda instance is passed across recompositions, and it
            // only flips that flag to show the closing screen.
            OnBoardingContent(
                style = style,
                sampleCampaign = sampleCampaign,
                sampleNotification = sampleNotification,
                onStepChanged = { analytics.sendEvent(AnalyticsEvent.OnBoardingStepCompleted, TrackProperties(index = it)) },
                onEnd = remember(showEndOnBoarding) {
                    { showEndOnBoarding.value = true }
                }
            )
        }
    }
}

// Demo campaign shown while walking through the onboarding steps
@Composable
private fun sampleCampaign(): CampaignItem = remember {
    // Built inside remember, so this demo campaign is created once at this call site and reused
    // across recompositions instead of being rebuilt on every frame of the walkthrough.
    CampaignItem(
        1,
        CampaignType.Time,
        "",
        "Bingo Blitz",
        "Travel around the world in search of your next bingo holiday!...",
        "Bingo Games",
        "",
        "https://play-lh.googleusercontent.com/RiaaiRCpRPHlnQ3AYezlgI56zrDZtkUM8eyPv8G3WNvDWJx1CzvteDjNSCJ5A3P1Tlc=s248-rw",
        "https://play-lh.googleusercontent.com/4nR2fRF7tEhXGbBTVCGXkUvsGMjUldjLqGZC0JoLh1-lPPMkJZU4kTRgSH6efrwfqEQ=w1052-h592-rw",
        null,
        "https://play-lh.googleusercontent.com/4nR2fRF7tEhXGbBTVCGXkUvsGMjUldjLqGZC0JoLh1-lPPMkJZU4kTRgSH6efrwfqEQ=w1052-h592-rw",
        "Game",
        listOf(
            DailyReward(1, 20.0f, "Point", 60L, null, null, DailyReward.RewardKind.Time, null, null, 0.0f, false),
            DailyReward(2, 20.0f, "Point", 1000L, null, null, DailyReward.RewardKind.Time, null, null, 0.0f, false),
            DailyReward(3, 1000.0f, "Point", 60L, null, null, DailyReward.RewardKind.Time, null, null, 0.0f, false)
        ),
        emptyList(),
        emptyList(),
        null,
        emptyList(),
        null,
        false,
        null,
        RoundType.Ceil
    )
}

// Demo inbox notification shown while walking through the onboarding steps
@Composable
private fun sampleNotification(): NotificationItem = remember {
    // System.currentTimeMillis() is captured when the value is first remembered, so the demo
    // notification's timestamp stays fixed while the walkthrough is shown.
    NotificationItem(
        0,
        0,
        CampaignType.Time,
        "Bingo Blitz",
        "You have opportunities you haven\u2019t completed. Earn 20 points now.",
        "https://play-lh.googleusercontent.com/RiaaiRCpRPHlnQ3AYezlgI56zrDZtkUM8eyPv8G3WNvDWJx1CzvteDjNSCJ5A3P1Tlc=s248-rw",
        System.currentTimeMillis(),
        NotificationStatus.Default,
        false,
        null
    )
}
