/*
 * Pairs a NavHostController with an ordered queue of screens and a per-screen gate. processQueue
 * drops screens until the gate accepts one and opens it via navigateTo. navigateBack pops the
 * current destination or finishes the hosting activity.
 */
package app.ui

import androidx.navigation.NavHostController
import app.util.findActivity

data class AptNavController(
    val controller: NavHostController,
    val initialQueue: List<AptScreen>,
    val onCondition: (AptNavController, AptScreen) -> Boolean,
) {
    val pendingQueue: MutableList<AptScreen> = initialQueue.toMutableList()

    fun navigateBack() {
        val previousRoute = controller.previousBackStackEntry
            ?.destination
            ?.route
        // The start destination (Empty) counts as having nothing to go back to
        val previous = previousRoute?.let { route ->
            AptScreen.values().firstOrNull { it.route in route }
                .let { if (it == AptScreen.Empty) null else it }
        }

        if (previous != null) {
            val currentRoute =
                controller.currentBackStackEntry
                    ?.destination
                    ?.route
            if (currentRoute != null) {
                controller.popBackStack(currentRoute, inclusive = true)
                return
            }
        }
        // Reached when nothing lies behind the current screen. For example, once Main is opened as
        // startScreen, only Empty remains below it, so back closes the activity.
        controller.context.findActivity()?.finish()
    }

    fun navigateTo(
        screen: AptScreen,
        arguments: Map<String, String>? = null,
    ) {
        val currentRoute =
            controller.currentBackStackEntry
                ?.destination
                ?.route
        val current = currentRoute?.let { route -> AptScreen.values().firstOrNull { it.route in route } }
        if (screen == current) return

        val route =
            if (arguments != null) {
                // Replaces each {name} placeholder in fullRoute, so campaign_id=42 turns
                // detail/{campaign_id} into detail/42.
                arguments.entries.fold(screen.fullRoute) { route, (argument, value) ->
                    route.replace("{$argument}", value)
                }
            } else {
                screen.route
            }

        controller.navigate(route) {
            // Opening Main pops everything above the blank start destination, so the finished
            // setup screens leave the back stack.
            if (screen == startScreen) popUpTo(controller.graph.startDestinationId)
        }
    }

    fun processQueue() {
        // Each call opens at most one screen. Rejected screens are dropped, and the rest stay
        // queued for a later call.
        val screen = pendingQueue.removeFirstOrNull() ?: return
        if (onCondition.invoke(this, screen)) {
            navigateTo(screen, null)
        } else {
            processQueue()
        }
    }
}
