package io.privonor.sdk

/**
 * Told, on the main thread, how an initialisation ended
 */
interface PlaytimeInitialisationListener {
    fun onInitialisationFinished()
    fun onInitialisationError(exception: Exception)
}
