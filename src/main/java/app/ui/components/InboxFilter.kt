/*
 * Pairs a filter type, which carries an uppercase label, with filter text.
 */
package app.ui.components

/**
 * 收件箱过滤条件
 */data class InboxFilter(
    val type: FilterType,
    val text: String
) {
    enum class FilterType(val label: String) {
        All("ALL"),
        Unread("UNREAD"),
        SecondChance("SECOND_CHANCE");
    }
}
