/*
 * Checks that AnimatedFactoryProvider returns Fresco's AnimatedFactoryV2Impl, and returns the same
 * instance on a second call. The first call gets a plain thread pool and the second the same pool
 * wrapped in a serial executor. The bitmap factory creates no bitmaps, and the memory cache is a
 * reflection proxy whose every method returns null, so only building the factory is exercised.
 */
package app.animation

import android.graphics.Bitmap
import com.facebook.cache.common.CacheKey
import com.facebook.common.executors.DefaultSerialExecutorService
import com.facebook.common.references.CloseableReference
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.facebook.imagepipeline.core.DefaultExecutorSupplier
import com.facebook.imagepipeline.image.CloseableImage
import java.lang.reflect.Proxy
import java.util.concurrent.Executors
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

class AnimatedFactoryProviderTest {
    private val bitmaps = object : PlatformBitmapFactory() {
        override fun createBitmapInternal(w: Int, h: Int, c: Bitmap.Config): CloseableReference<Bitmap>? = null
    }
    private val executors = DefaultExecutorSupplier(1)
    /**
     * A java.lang.reflect.Proxy can only implement interfaces, so this cast needs
     * CountingMemoryCache to be one.
     */
    @Suppress("UNCHECKED_CAST")
    private val cache = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(CountingMemoryCache::class.java)) { _, _, _ -> null }
        as CountingMemoryCache<CacheKey, CloseableImage>

    private fun load(executor: java.util.concurrent.ExecutorService) =
        AnimatedFactoryProvider.getAnimatedFactory(bitmaps, executors, cache, true, false, 30, executor)

    @Test fun loadsFrescosFactoryOnceAlsoFromAPlainThreadPool() {
        val plain = Executors.newSingleThreadExecutor()
        // The constructor takes a serial executor: a plain pool is wrapped in one.
        val factory = load(plain)
        assertTrue(factory is AnimatedFactoryV2Impl)
        // Same pool, now already serial: assertSame shows the factory made on the first call is
        // reused whatever executor type is passed.
        assertSame(factory, load(DefaultSerialExecutorService(plain)))
        // Stops the single pool thread so it does not outlive the test.
        plain.shutdown()
    }
}
