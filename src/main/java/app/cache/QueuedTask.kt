package app.cache

import kotlinx.coroutines.CompletableDeferred

/**
 * One queued callback of a [TaskQueue]. It counts as done once the callback calls its
 * [CompleteAction]; a second call changes nothing.
 */
internal class QueuedTask(private val callback: TaskQueue.Task) {
    fun interface CompleteAction {
        operator fun invoke()
    }

    private val done = CompletableDeferred<Unit>()

    suspend fun run() {
        callback.execute { done.complete(Unit) }
        done.await()
    }
}
