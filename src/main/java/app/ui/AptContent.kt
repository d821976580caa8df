/*
 * Builds the root UI from the permission view model, option items and prize view model, all read
 * from composition locals. It wraps the navigation controller in an AptNavController whose queue
 * runs OnBoarding, Consent, UsageAccess and then Main, skipping each queued screen whose gate is
 * not met. The host first shows its blank Empty start destination, and the launched effect then
 * moves it to the first screen that passes. The style state is collected here, painted as the
 * background and passed to every destination.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import app.prize.state.AppCompositionLocals.LocalAptViewModel
import app.prize.state.AppCompositionLocals.LocalPermissionViewModel
import app.prize.state.AppCompositionLocals.LocalOptionItems
import app.ui.screens.FAQScreen

@Composable
internal fun AptContent() {
    val permissionViewModel = LocalPermissionViewModel.current
    val options = LocalOptionItems.current
    // Remembered without keys, so this order stays fixed for the composable's lifetime and is the
    // order in which screens are offered.
    val screenQueue =
        remember {
            listOf(AptScreen.OnBoarding, AptScreen.Consent, AptScreen.UsageAccess, AptScreen.Main)
        }
    val navController = rememberNavController()
    val navigator =
        remember(navController, screenQueue) {
            AptNavController(
                controller = navController,
                initialQueue = screenQueue,
                onCondition = { _, screen ->
                    when (screen) {
                        AptScreen.Main -> true
                        AptScreen.Detail -> true
                        AptScreen.Rank -> true
                        AptScreen.FAQ -> true
                        AptScreen.Support -> true

                        // Shown only when the offerwall type needs usage access and it has not
                        // been granted yet.
                        AptScreen.UsageAccess -> {
                            options.offerwallType.requiresUsageAccess() &&
                                !permissionViewModel.usageAccessGrantedFlow.value
                        }

                        AptScreen.OnBoarding -> {
                            options.onBoardingEnabled &&
                                !permissionViewModel.onboardingDoneFlow.value
                        }

                        AptScreen.Consent -> {
                            options.consentEnabled &&
                                !permissionViewModel.consentGivenFlow.value
                        }

                        AptScreen.Empty -> true
                    }
                },
            )
        }
    // Keyed on navigator, which remember keeps for the same navController, so this runs once per
    // controller instance.
    LaunchedEffect(navigator) {
        // The constructor already copied initialQueue into pendingQueue, so clearing first keeps
        // every screen from being queued twice. Example: with onboarding disabled and consent not
        // given, OnBoarding is skipped, Consent opens, and [UsageAccess, Main] stay pending.
        navigator.pendingQueue.clear()
        navigator.pendingQueue.addAll(navigator.initialQueue)
        navigator.processQueue()
    }

    val prizeViewModel = LocalAptViewModel.current
    // One State is shared by every destination. The non-null assertions here and in the FAQ route
    // require styleFlow to hold a style before this composes; otherwise they throw.
    val styleState = prizeViewModel.styleFlow.collectAsState()

    val windowInsets =
        WindowInsets.systemBars
            .asPaddingValues()
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color(styleState.value!!.backgroundColor))
                .padding(
                    top = windowInsets.calculateTopPadding(),
                    bottom = windowInsets.calculateBottomPadding(),
                ),
    ) {
        AptNavHost(
            navController = navigator,
            builder = {
                composable(AptScreen.Main.fullRoute) {
                    // Each content function receives its shared dependencies, and its result is
                    // then called with this destination's back stack entry.
                    MainContent(
                        navigator = navigator,
                        viewModel = prizeViewModel,
                        permissionViewModel = permissionViewModel,
                        options = options,
                        styleState = styleState,
                    )(it)
                }

                composable(AptScreen.OnBoarding.fullRoute) {
                    OnBoardingScreenContent(
                        navigator = navigator,
                        styleState = styleState,
                        permissionViewModel = permissionViewModel,
                    )(it)
                }

                composable(AptScreen.Consent.fullRoute) {
                    ConsentContent(
                        navigator = navigator,
                        styleState = styleState,
                        permissionViewModel = permissionViewModel,
                    )(it)
                }

                composable(AptScreen.UsageAccess.fullRoute) {
                    UsageAccessContent(
                        navigator = navigator,
                        styleState = styleState,
                    )(it)
                }

                composable(
                    route = AptScreen.Detail.fullRoute,
                    arguments =
                        listOf(
                            navArgument(
                                name = "campaign_id",
                                builder = DetailCampaignIdArgument,
                            ),
                        ),
                ) {
                    // Reached through detail/{campaign_id}; navigateTo fills the placeholder from
                    // its arguments map, so campaign_id 7 gives detail/7.
                    CampaignDetailsContent(
                        navigator = navigator,
                        viewModel = prizeViewModel,
                        styleState = styleState,
                    )(it)
                }

                composable(AptScreen.Rank.fullRoute) {
                    RankContent(
                        navigator = navigator,
                        viewModel = prizeViewModel,
                        styleState = styleState,
                    )(it)
                }

                composable(AptScreen.FAQ.fullRoute) {
                    // Registers navigateBack as the back action inside this destination too,
                    // before the FAQ screen is composed.
                    OnBackHandler(navigator)
                    FAQScreen(
                        style = styleState.value!!,
                        navigateSupport = OpenGeneralSupportAction(navigator),
                    )
                }

                composable(
                    route = AptScreen.Support.fullRoute,
                    arguments =
                        listOf(
                            navArgument(
                                name = "campaign_id",
                                builder = SupportCampaignIdArgument.instance,
                            ),
                        ),
                ) {
                    // The campaign_id here is declared through SupportCampaignIdArgument, which
                    // types it as an integer.
                    SupportContent(
                        navigator = navigator,
                        styleState = styleState,
                    )(it)
                }
            },
        )
    }
}
