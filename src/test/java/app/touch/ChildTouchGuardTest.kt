/*
 * Checks that ChildTouchGuard intercepts a move on the view whose id it tracks, but not the up or
 * another view's move. It also checks that the guard asks the tracked parent to disallow
 * interception and later allows it again. Parent records every such request in disallowed, so the
 * final list gives the order of claims and releases.
 */
package app.touch

import android.view.MotionEvent
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChildTouchGuardTest {
    private val context = RuntimeEnvironment.getApplication()
    private val disallowed = mutableListOf<Boolean>()

    private inner class Parent : FrameLayout(context) {
        override fun requestDisallowInterceptTouchEvent(disallow: Boolean) {
            disallowed += disallow
        }
    }

    private fun event(action: Int) = MotionEvent.obtain(0, 0, action, 0f, 0f, 0)

    @Test fun guardsOneViewAndReleasesItsParent() {
        val first = Parent()
        val second = Parent()
        val child = FrameLayout(context).apply { id = 7 }
        val other = FrameLayout(context).apply { id = 8 }
        val guard: TouchInterceptor = ChildTouchGuard()
        // Nothing is tracked yet, so not even a down is intercepted.
        assertFalse(guard.shouldInterceptTouch(child, event(MotionEvent.ACTION_DOWN)))

        (guard as ChildTouchGuard).track(7, first)
        assertTrue(guard.shouldInterceptTouch(child, event(MotionEvent.ACTION_MOVE)))
        assertFalse(guard.shouldInterceptTouch(child, event(MotionEvent.ACTION_UP)))
        assertFalse(guard.shouldInterceptTouch(other, event(MotionEvent.ACTION_MOVE)))

        // Tracking a second parent for the same id releases the first parent before claiming the
        // new one.
        guard.track(7, second)
        guard.reset()
        assertFalse(guard.shouldInterceptTouch(child, event(MotionEvent.ACTION_MOVE)))
        // first claimed, then released for second, which reset releases
        assertEquals(listOf(true, false, true, false), disallowed)
    }
}
