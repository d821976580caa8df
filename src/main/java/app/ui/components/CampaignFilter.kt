/*
 * Holds one filter's type, display text and locked flag.
 */
package app.ui.components

data class CampaignFilter(val type: FilterType, val text: String, val locked: Boolean) {
    enum class FilterType(val label: String) {
        Time("TIME"),
        Task("TASK"),
    }
}
