package tellalio.config

/**
 * Which campaigns the offerwall shows: all of them, only playtime ones or only task ones.
 */
enum class OfferwallType {
    ALL,
    ONLY_TIME,
    ONLY_TASK,
}
