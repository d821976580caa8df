package app.ui.components

/**
 * One choice of OrderViewContainer: the order it stands for and the label its button shows. No
 * screen offers an order yet, so Option has no entries.
 */
data class TaskOrder(val value: Option, val label: String) {
    enum class Option
}
