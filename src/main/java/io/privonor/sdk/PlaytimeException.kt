package io.privonor.sdk

/**
 * An error reported by the SDK
 */
open class PlaytimeException(message: String) : Exception(message)
