package error.report

import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Runs work off the main thread, one task at a time in the order given
 */
internal object BackgroundExecutor {
    private val executor = Executors.newSingleThreadExecutor()

    fun execute(block: () -> Unit): Future<*> = executor.submit(block)
}
