/*
 * Tests that IdentityTransformation hands back the very resource it is given and adds nothing to a
 * disk cache key. It also tests that WrappedResource keeps its value after recycle, reports its
 * class and a size of 1, and rejects null with NullPointerException.
 */
package wrapper

import android.content.ContextWrapper
import java.security.MessageDigest
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class WrapperTest {
    @Test fun identityTransformationHandsBackTheWrappedResourceAndKeysNothing() {
        val resource = object : WrappedResource(StringBuilder("frame")) {}
        val transformation = IdentityTransformation.getInstance()
        assertSame(resource, transformation.transform(ContextWrapper(null), resource, 640, 480))
        resource.recycle()
        assertEquals("frame", resource.get().toString())
        assertEquals(StringBuilder::class.java, resource.resourceClass)
        assertEquals(1, resource.size)

        val digest = MessageDigest.getInstance("SHA-256")
        transformation.updateDiskCacheKey(digest)
        // The result is compared with a fresh SHA-256 digest of no input, so any byte written by
        // updateDiskCacheKey would change it.
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(), digest.digest())
    }

    @Test fun wrappedResourceRefusesNull() {
        assertThrows(NullPointerException::class.java) { object : WrappedResource(null) {} }
    }
}
