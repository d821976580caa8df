package threading

import android.os.Process
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Thread factory which runs all Threads at the priority passed to the constructor
 *
 * @property threadPriority The priority to use. See [android.os.Process]
 * @property namePrefix The thread name; when [numberThreads] is set, the prefix to which a dash and a factory-specific unique number are appended.
 * @property numberThreads `true` if threads will have a sequential number appended to them.
 */
class PriorityThreadFactory(
    private val threadPriority: Int,
    private val namePrefix: String,
    private val numberThreads: Boolean
) : ThreadFactory {

    /**
     * Starts at 1, so the first numbered thread is named "<prefix>-1", then "<prefix>-2", and so
     * on.
     */
    private val threadCounter = AtomicInteger(1)

    private fun runWithPriority(factory: PriorityThreadFactory, runnable: Runnable) {
        try {
            // Process.setThreadPriority applies to the calling thread, so it has to run inside the
            // new thread. A failure is ignored, and the task then runs at the default priority.
            Process.setThreadPriority(factory.threadPriority)
        } catch (t: Throwable) {
            //Do nothing
        }
        runnable.run()
    }

    override fun newThread(runnable: Runnable): Thread {
        val wrapperRunnable = Runnable {
            runWithPriority(this, runnable)
        }
        // getAndIncrement keeps names unique when threads are created concurrently. Without
        // numbering, every thread shares the same name.
        val name = if (numberThreads) "$namePrefix-${threadCounter.getAndIncrement()}" else namePrefix
        return Thread(wrapperRunnable, name)
    }
}
