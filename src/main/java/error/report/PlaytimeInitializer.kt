/*
 * Holds process-wide initialisation state and one listener in a singleton. `startInitialising` is
 * expected first, then `finish` or `fail`, which notify the listener through `Dispatcher`.
 * `initialised` is separate, set only by `markInitialised`, and `reset`, `fail` and `finish` leave
 * it unchanged.
 */
package error.report

import io.privonor.sdk.PlaytimeInitialisationListener

internal object PlaytimeInitializer {

    private var listener: PlaytimeInitialisationListener? = null

    private var initialised = false
    private var finished = false
    private var initialising = false

    fun getListener(): PlaytimeInitialisationListener? {
        return listener
    }

    fun setListener(listener: PlaytimeInitialisationListener) {
        this.listener = listener
    }

    /**
     * The listener is looked up when the dispatched block runs, not at call time.
     */
    fun fail(exception: Exception) {
        initialising = false
        finished = false
        Dispatcher.dispatch {
            getListener()?.onInitialisationError(exception)

        }
    }

    fun isFinished(): Boolean {
        return finished
    }

    fun isInitialising(): Boolean {
        return initialising
    }

    fun isInitialised(): Boolean {
        return initialised
    }

    fun markInitialised() {
        initialised = true
    }

    fun reset() {
        initialising = false
        finished = false
    }

    fun finish() {
        initialising = false
        finished = true
        Dispatcher.dispatch {
            getListener()?.onInitialisationFinished()
        }
    }

    fun startInitialising() {
        // A second start before `finish`, `fail` or `reset` clears the flag throws
        // `IllegalStateException`.
        if (initialising) {
            throw java.lang.IllegalStateException("Already initializing.")
        }
        initialising = true
    }
}
