/*
 * Lists every destination with its base route and path placeholders. fullRoute joins them with
 * slashes, so Detail becomes detail/{campaign_id} while screens without arguments keep their bare
 * route.
 */
package app.ui

enum class AptScreen(
    val route: String,
    val arguments: List<String> = emptyList(),
) {
    Empty(route = "empty"),
    Main(route = "main"),
    Consent(route = "consent"),
    UsageAccess(route = "usage_access"),
    OnBoarding(route = "onboarding"),
    Detail(
        route = "detail",
        arguments = listOf(
            "{campaign_id}",
        ),
    ),
    Rank(route = "rank"),
    FAQ(route = "faq"),
    Support(
        route = "support",
        arguments = listOf(
            "{campaign_id}",
        ),
    ),
    ;

    val fullRoute: String by lazy {
        (listOf(route) + arguments)
            .joinToString(separator = "/")
    }
}
