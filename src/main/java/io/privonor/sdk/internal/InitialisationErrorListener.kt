/*
 * Logs how an initialisation ended, with success written as an info line and failure as a warning.
 */
package io.privonor.sdk.internal

import io.privonor.sdk.PlaytimeInitialisationListener

/**
 * Logs how a start from the manifest ended
 */
internal class InitialisationErrorListener : PlaytimeInitialisationListener {
    override fun onInitialisationFinished() {
        Logger.info("StartupInitializer", "Initialisation finished")
    }

    /**
     * Warnings skip the verbose check, so a failure is logged even in a non-debuggable app.
     */
    override fun onInitialisationError(exception: Exception) {
        Logger.warn("Initialisation failed: ${exception.message}")
    }
}
