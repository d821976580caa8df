package app.style

/**
 * The offerwall's visual style. Only what TellaLioConfig needs; the UI's fuller class replaces it.
 */
class AppStyle {
    class SettingsBuilder {
        fun build(): AppStyle = AppStyle()
    }
}
