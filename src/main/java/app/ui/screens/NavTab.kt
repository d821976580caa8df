package app.ui.screens

/**
 * The Main screen's tabs; each name is the route of its destination in MainScreen's NavHost.
 */
enum class NavTab { Offers, Apps, Inbox }

/** The onboarding walkthrough's name for the tabs. */
typealias Screen = NavTab
