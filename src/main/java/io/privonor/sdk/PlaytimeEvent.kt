package io.privonor.sdk

/**
 * Named event paired with the time at which it occurred.
 */
data class PlaytimeEvent(
        /**
         * custom name of the event
         */
        val name: String,

        /**
         * time of event occurred
         */
        val occurredAt: Long)
