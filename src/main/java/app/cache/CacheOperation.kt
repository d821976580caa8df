package app.cache

import kotlinx.coroutines.CompletableDeferred

/**
 * One queued callback of a [CacheStore]. It counts as done once the callback calls its
 * [CompleteAction]; a second call changes nothing.
 */
internal class CacheOperation(private val callback: CacheStore.NotificationCallback) {
    fun interface CompleteAction {
        operator fun invoke()
    }

    private val done = CompletableDeferred<Unit>()

    suspend fun run() {
        callback.execute { done.complete(Unit) }
        done.await()
    }
}
