/*
 * Builds the animated-image factory once, by constructing AnimatedFactoryV2Impl through
 * reflection, and caches it in object-level state that all callers share. Each call checks the
 * loaded flag. After the first success, later calls get the stored instance no matter what
 * arguments they pass. If construction throws, the error is swallowed and null is returned, and
 * the flag stays false so the next call tries again.
 */
package app.animation

import com.facebook.cache.common.CacheKey
import com.facebook.common.executors.DefaultSerialExecutorService
import com.facebook.common.executors.SerialExecutorService
import com.facebook.fresco.animation.factory.AnimatedFactoryV2Impl
import com.facebook.imagepipeline.animated.factory.AnimatedFactory
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.cache.CountingMemoryCache
import com.facebook.imagepipeline.core.ExecutorSupplier
import com.facebook.imagepipeline.image.CloseableImage
import java.util.concurrent.ExecutorService

object AnimatedFactoryProvider {

    /**
     * Cached factory, which stays null until a constructor call succeeds.
     */
    private var sAnimatedFactory: AnimatedFactory? = null

    /**
     * Becomes true only after a non-null factory is stored; from then on the arguments of later
     * calls are ignored.
     */
    private var sImplementationLoaded = false

    @JvmStatic
    fun getAnimatedFactory(
        platformBitmapFactory: PlatformBitmapFactory,
        executorSupplier: ExecutorSupplier,
        backingCache: CountingMemoryCache<CacheKey, CloseableImage>,
        downscaleFrameToDrawableDimensions: Boolean,
        useFastNDKDecoder: Boolean,
        minimumLoopIterationDurationMs: Int,
        threadPool: ExecutorService
    ): AnimatedFactory? {
        if (!sImplementationLoaded) {
            try {
                // The constructor is matched by exact parameter types in this order; the arguments
                // below must follow the same order. It takes a serial executor, so a plain thread
                // pool is wrapped in one.
                val animatedFactoryImplConstructor = AnimatedFactoryV2Impl::class.java.getConstructor(
                    *arrayOf(
                        PlatformBitmapFactory::class.java,
                        ExecutorSupplier::class.java,
                        CountingMemoryCache::class.java,
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        SerialExecutorService::class.java
                    )
                )
                // The Kotlin Boolean and Int values are boxed here, and reflection unboxes them to
                // match the primitive parameter types looked up above.
                sAnimatedFactory = animatedFactoryImplConstructor.newInstance(
                    *arrayOf(
                        platformBitmapFactory,
                        executorSupplier,
                        backingCache,
                        downscaleFrameToDrawableDimensions,
                        useFastNDKDecoder,
                        minimumLoopIterationDurationMs,
                        threadPool as? SerialExecutorService ?: DefaultSerialExecutorService(threadPool)
                    )
                )
            } catch (throwable: Throwable) {
                // Do nothing. AnimatedFactoryV2Impl not present.
            }
            // Also reached after a caught failure, and leaving the flag false in that case makes
            // the next call repeat the lookup and construction.
            if (sAnimatedFactory != null) {
                sImplementationLoaded = true
            }
        }
        // Null when the implementation class could not be constructed.
        return sAnimatedFactory
    }
}
