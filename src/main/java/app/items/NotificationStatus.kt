package app.items

/**
 * A notification's kind in the inbox.
 */
enum class NotificationStatus { Default, SecondChance }
