package io.privonor.sdk

import java.util.Date

/**
 * What the user told about themselves; either part may be unknown
 */
class PlaytimeUserProfile(val gender: PlaytimeGender?, val birthDate: Date?) {

    companion object {
        /**
         * The backend stores a gender as its name in any case; anything else is unknown.
         */
        @JvmStatic
        fun getGenderFromBackendResponse(value: String): PlaytimeGender? =
            PlaytimeGender.values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
