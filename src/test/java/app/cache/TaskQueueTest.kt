/*
 * Checks that TaskQueue runs tasks one at a time in queue order, whether they are added with
 * execute or dispatch. Each task holds the queue until it calls the complete action it is handed.
 */
package app.cache

import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Collections
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TaskQueueTest {
    @Test fun operationsRunOneAtATimeInTheOrderQueued() {
        val queue = TaskQueue(Dispatchers.IO)
        val log = Collections.synchronizedList(mutableListOf<String>())
        var finishFirst: QueuedTask.CompleteAction? = null
        val firstStarted = CountDownLatch(1)
        val allDone = CountDownLatch(1)
        queue.execute { log += "first"; finishFirst = it; firstStarted.countDown() }
        queue.dispatch { log += "second"; it() }
        // The third task calls its complete action twice; the latch shows that it still reaches
        // its end.
        queue.execute { log += "third"; it(); it(); allDone.countDown() }
        assertTrue(firstStarted.await(5, TimeUnit.SECONDS))
        // The pause gives a second task that started too early time to log before the check below.
        Thread.sleep(100)
        // The second waits until the first calls its complete action.
        assertEquals(listOf("first"), log.toList())
        finishFirst!!()
        assertTrue(allDone.await(5, TimeUnit.SECONDS))
        assertEquals(listOf("first", "second", "third"), log.toList())
    }
}
