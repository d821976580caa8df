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
import app.prize.state.AppCompositionLocals.LocalPrivacyState
import app.ui.screens.FAQScreen

@Composable
internal fun AptContent() {
    val permissionViewModel = LocalPermissionViewModel.current
    val privacyState = LocalPrivacyState.current
    val screen =
        remember {
            // The order matters: the first screen whose condition passes is shown. Main always
            // passes, so it is the fallback when the others are skipped.
            listOf(AptScreen.OnBoarding, AptScreen.Consent, AptScreen.UsageAccess, AptScreen.Main)
        }
    val navController = rememberNavController()
    val navScreen =
        remember(navController, screen) {
            AptNavController(
                controller = navController,
                initialQueue = screen,
                onCondition = { context, navScreen ->
                    when (navScreen) {
                        AptScreen.Main -> true
                        AptScreen.Detail -> true
                        AptScreen.Rank -> true
                        AptScreen.FAQ -> true
                        AptScreen.Support -> true

                        // Each check reads the permission flows' current value through .value and
                        // does not collect them.
                        AptScreen.UsageAccess -> {
                            privacyState.offerwallType.requiresUsageAccess() &&
                                !permissionViewModel.notificationsGrantedFlow.value
                        }

                        AptScreen.OnBoarding -> {
                            privacyState.onBoardingEnabled &&
                                !permissionViewModel.locationGrantedFlow.value
                        }

                        AptScreen.Consent -> {
                            privacyState.consentEnabled &&
                                !permissionViewModel.cameraGrantedFlow.value
                        }

                        // This branch is needed because when, used as a value over the enum, must
                        // cover every constant. Empty is never in this queue.
                        AptScreen.Empty -> true
                    }
                },
            )
        }
    // Keyed on navScreen, which remember keeps for the same navController, so this runs once per
    // controller instance.
    LaunchedEffect(navScreen) {
        // The queue is refilled before processing, so each run starts from OnBoarding even if an
        // earlier run consumed entries.
        navScreen.pendingQueue.clear()
        navScreen.pendingQueue.addAll(navScreen.initialQueue)
        navScreen.processQueue()
    }

    val prizeViewModel = LocalAptViewModel.current
    // Collected as state, so a config change recomposes every destination with the new value.
    val prizeConfig = prizeViewModel.configFlow.collectAsState()

    val windowInsets =
        WindowInsets.systemBars
            .asPaddingValues()
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(Color(prizeConfig.value!!.backgroundColor))
                .padding(
                    top = windowInsets.calculateTopPadding(),
                    bottom = windowInsets.calculateBottomPadding(),
                ),
    ) {
        // processQueue navigates with null arguments, so only argument-free screens belong in the
        // queue. Detail and Support need a campaign_id.
        AptNavHost(
            navController = navScreen,
            builder = {
                composable(AptScreen.Main.fullRoute) {
                    MainContent(
                        navigator = navScreen,
                        viewModel = prizeViewModel,
                        sessionModel = permissionViewModel,
                        repository = privacyState,
                        uiState = prizeConfig,
                    )(it)
                }

                composable(AptScreen.OnBoarding.fullRoute) {
                    OnBoardingScreenContent(
                        navigator = navScreen,
                        campaignState = prizeConfig,
                        sessionModel = permissionViewModel,
                    )(it)
                }

                composable(AptScreen.Consent.fullRoute) {
                    ConsentContent(
                        navigator = navScreen,
                        campaignState = prizeConfig,
                        sessionModel = permissionViewModel,
                    )(it)
                }

                composable(AptScreen.UsageAccess.fullRoute) {
                    UsageAccessContent(
                        navigator = navScreen,
                        campaignState = prizeConfig,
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
                    CampaignDetailsContent(
                        navigator = navScreen,
                        viewModel = prizeViewModel,
                        campaignState = prizeConfig,
                    )(it)
                }

                composable(AptScreen.Rank.fullRoute) {
                    RankContent(
                        navigator = navScreen,
                        viewModel = prizeViewModel,
                        campaignState = prizeConfig,
                    )(it)
                }

                composable(AptScreen.FAQ.fullRoute) {
                    // This destination registers its own back handler, which also calls
                    // navigateBack.
                    OnBackHandler(navScreen)
                    FAQScreen(
                        style = prizeConfig.value!!,
                        navigateSupport = OpenGeneralSupportAction(navScreen),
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
                    SupportContent(
                        navigator = navScreen,
                        campaignState = prizeConfig,
                    )(it)
                }
            },
        )
    }
}
