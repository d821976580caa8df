/*
 * Hosts the navigation graph with a blank Empty start destination, adds the caller's destinations,
 * and sends the system back action to navigateBack.
 */
package app.ui

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable

/**
 * navigateTo treats this screen as the root and clears the back stack down to Empty whenever it is
 * opened.
 */
val startScreen = AptScreen.Main

@Composable
internal fun AptNavHost(
    navController: AptNavController,
    builder: NavGraphBuilder.() -> Unit,
) {
    OnBackHandler(navController)

    NavHost(
        navController = navController.controller,
        startDestination = AptScreen.Empty.route,
        route = "tellalio",
    ) {
        composable(route = AptScreen.Empty.route) {
            // blank screen
        }
        builder.invoke(this)
    }
}

@Composable
fun OnBackHandler(navController: AptNavController) {
    BackHandler(
        onBack = { navController.navigateBack() },
    )
}
