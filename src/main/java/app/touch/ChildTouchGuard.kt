/*
 * Tracks one view id whose touches should be intercepted and asks that view's parent not to
 * intercept meanwhile. track and reset both release the previously held parent first, so at most
 * one parent is held at a time.
 */
package app.touch

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

class ChildTouchGuard : TouchInterceptor {
    @Volatile private var activeViewId: Int = View.NO_ID
    private var parentView: ViewParent? = null

    private fun releaseParent() {
        parentView?.requestDisallowInterceptTouchEvent(false)
        parentView = null
    }

    override fun shouldInterceptTouch(view: ViewGroup, event: MotionEvent): Boolean {
        // Read the volatile id once so every check sees the same value
        val id = activeViewId
        // Intercepts only while an id is tracked, the event is not ACTION_UP and the view's id
        // matches. An up event therefore always passes through to the child.
        return id != View.NO_ID &&
            (event.action != MotionEvent.ACTION_UP) &&
            view.id == id
    }

    fun reset() {
        activeViewId = View.NO_ID
        releaseParent()
    }

    fun track(id: Int, parent: ViewParent?) {
        activeViewId = id
        releaseParent()
        parent?.let {
            it.requestDisallowInterceptTouchEvent(true)
            parentView = it
        }
    }
}
