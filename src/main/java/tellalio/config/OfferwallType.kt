package tellalio.config

/**
 * Which campaigns the offerwall shows: all of them, only playtime ones or only task ones.
 */
enum class OfferwallType {
    ALL,
    ONLY_TIME,
    ONLY_TASK;

    fun isTimeEnabled() = this != ONLY_TASK
    fun isTaskEnabled() = this != ONLY_TIME

    /** Playtime campaigns count app usage, which needs the usage access permission. */
    fun requiresUsageAccess() = isTimeEnabled()
}
