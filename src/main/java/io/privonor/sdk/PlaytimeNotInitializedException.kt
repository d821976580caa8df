package io.privonor.sdk

/**
 * Thrown by calls that need the SDK initialised first
 */
class PlaytimeNotInitializedException : PlaytimeException("Playtime SDK is not initialized")
