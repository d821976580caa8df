/*
 * Supplies PlatformRandom with the Random returned by a RandomThreadLocal holder.
 */
package app.random

import java.util.Random

internal class ThreadLocalPlatformRandom : PlatformRandom() {
    private val randomHolder = RandomThreadLocal()

    override fun getRandom(): Random = randomHolder.get()
}
