package error.report

import android.os.Handler
import android.os.Looper

/**
 * Runs listener calls on the main thread
 */
internal object Dispatcher {
    private val handler by lazy { Handler(Looper.getMainLooper()) }

    fun dispatch(block: () -> Unit) {
        handler.post(block)
    }
}
