/*
 * Describes one inbox filter option: its filter type, display text and icon resource.
 */
package app.inbox.ui

data class InboxCampaignTypeFilter(
    val type: FilterType,
    val text: String,
    val icon: Int,
) {
    enum class FilterType(val label: String) {
        All("ALL"),
        Time("TIME"),
        Task("TASK");
    }
}
