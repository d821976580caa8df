/*
 * The genders a profile can hold; backend strings match these names ignoring case.
 */
package io.privonor.sdk

enum class PlaytimeGender {
    MALE,
    FEMALE,
    OTHER
}
