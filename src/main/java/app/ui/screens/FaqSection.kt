/*
 * Data holder pairing a section heading with its FAQ items.
 */
package app.ui.screens

data class FAQSection(
    val title: String,
    val items: List<FaqItem>,
)
