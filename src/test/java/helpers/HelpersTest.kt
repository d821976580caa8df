/*
 * Exercises small utility classes on their own: two sequence wrappers, a monotonic time source,
 * unsigned wrappers, two random sources, a thread factory and an exception-suppression helper.
 * Each test builds its subject directly and checks results with JUnit asserts. Robolectric
 * supplies the android.os.Process calls used by the thread factory test.
 */
package helpers

import android.os.Process
import app.exceptions.PlatformImplementationsProvider
import app.random.RandomSource
import app.random2.ThreadLocalRandomSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import sequences.TransformingSequence
import sequences.WhileMatchingSequence
import threading.PriorityThreadFactory
import time.MonotonicTimeSource
import unsigned.UnsignedByteArray
import unsigned.UIntValue

@RunWith(RobolectricTestRunner::class)
class HelpersTest {
    @Test fun transformingSequenceMapsEachValue() {
        assertEquals(listOf(2, 4, 6), TransformingSequence(sequenceOf(1, 2, 3)) { it * 2 }.toList())
    }

    @Test fun whileMatchingSequenceStopsAtFirstMismatch() {
        val seen = mutableListOf<Int>()
        // onEach records what the wrapper pulls from upstream. It must read 9 to learn that
        // matching has ended, and it never reads 3.
        val values = WhileMatchingSequence(sequenceOf(1, 2, 9, 3).onEach { seen += it }) { it < 5 }
        assertEquals(listOf(1, 2), values.toList())
        assertEquals(listOf(1, 2, 9), seen)
        // A fresh iterator shows that after the mismatch hasNext stays false and next throws
        // NoSuchElementException, as the Iterator contract requires.
        val it = values.iterator()
        it.next(); it.next()
        assertFalse(it.hasNext())
        assertThrows(NoSuchElementException::class.java) { it.next() }
    }

    @Test fun monotonicMarkMeasuresElapsedTime() {
        val start = MonotonicTimeSource.markNow()
        Thread.sleep(20)
        val later = MonotonicTimeSource.markNow()
        // After a 20 ms sleep, both the elapsed time and the difference of the two marks are at
        // least 20 ms. Subtracting the other way round gives a negative duration.
        assertTrue(start.elapsedNow().inWholeMilliseconds >= 20)
        assertTrue((later - start).inWholeMilliseconds >= 20)
        assertTrue((start - later).isNegative())
    }

    @Test fun unsignedValuesCompareAndReadUnsigned() {
        // UIntValue(-1) holds all 32 bits set, which read as unsigned is 4294967295. It therefore
        // compares above 1.
        assertTrue(UIntValue(-1) > UIntValue(1))
        assertEquals("4294967295", UIntValue(-1).toString())
        val bytes = UnsignedByteArray(2)
        // Writing 255u and reading it back shows the value is kept unsigned. The untouched second
        // slot stays 0.
        bytes[0] = 255u
        assertEquals(255.toUByte(), bytes[0])
        assertTrue(bytes.contains(255u))
        assertEquals(listOf<UByte>(255u, 0u), bytes.toList())
    }

    @Test fun randomLongStaysInRangeAndRejectsEmptyRange() {
        // Both sources must keep the same contract. The upper bound is exclusive, and a span wider
        // than Int range works. From Long.MIN_VALUE to 1 the span exceeds Long.MAX_VALUE, yet
        // results must still fall below 1.
        for (source in listOf(RandomSource, ThreadLocalRandomSource())) {
            repeat(200) {
                assertTrue(source.nextLongInRange(10, 17) in 10 until 17)
                assertTrue(source.nextLongInRange(0, 1L shl 40) in 0 until (1L shl 40))
                assertTrue(source.nextLongInRange(Long.MIN_VALUE, 1) < 1)
            }
            // An empty range, where the lower bound equals the exclusive upper bound, is rejected.
            assertThrows(IllegalArgumentException::class.java) { source.nextLongInRange(5, 5) }
        }
    }

    @Test fun threadFactoryNamesThreadsAndSetsPriority() {
        // With the third argument true, threads are named worker-1, worker-2 and so on in creation
        // order. With false, the name is used as given.
        val numbered = PriorityThreadFactory(Process.THREAD_PRIORITY_BACKGROUND, "worker", true)
        var priority = 0
        // The priority is read inside the new thread, so it shows what the factory applied once
        // the thread ran.
        val first = numbered.newThread { priority = Process.getThreadPriority(Process.myTid()) }
        assertEquals("worker-1", first.name)
        assertEquals("worker-2", numbered.newThread {}.name)
        assertEquals("plain", PriorityThreadFactory(0, "plain", false).newThread {}.name)
        first.start(); first.join()
        assertEquals(Process.THREAD_PRIORITY_BACKGROUND, priority)
    }

    @Test fun suppressionHelperAddsSuppressedException() {
        val cause = IllegalStateException("cause")
        val extra = RuntimeException("extra")
        PlatformImplementationsProvider.instance.addSuppressed(cause, extra)
        assertEquals(listOf(extra), cause.suppressed.toList())
    }
}
