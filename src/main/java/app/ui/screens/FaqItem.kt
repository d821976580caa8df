/*
 * Immutable value with title, description and enabled flag; equality compares all three fields.
 */
package app.ui.screens

data class FaqItem(val title: String, val description: String, val enabled: Boolean)
