/*
 * Draws random values from the calling thread's ThreadLocalRandom; nextLong includes from,
 * excludes until, and throws unless from is below until.
 */
package app.random2

import app.random.PlatformRandom
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : PlatformRandom() {

    override fun getRandom(): java.util.Random = ThreadLocalRandom.current()

    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
