package app.cache

import data.entity.RewardAppIdsResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

/**
 * The SDK's work queue: callbacks run one at a time on the dispatcher, in the order queued, each
 * after the one before has called its complete action.
 */
internal class TaskQueue(dispatcher: CoroutineDispatcher) {
    fun interface Task {
        fun execute(complete: QueuedTask.CompleteAction)
    }

    /** The last reward app ids answer. */
    var response: RewardAppIdsResponse? = null

    private val queue = Channel<QueuedTask>(Channel.UNLIMITED)

    init {
        CoroutineScope(dispatcher).launch {
            for (operation in queue) operation.run()
        }
    }

    fun execute(task: Task) {
        queue.trySend(QueuedTask(task))
    }

    fun dispatch(action: Task) = execute(action)
}
