package app.touch

import android.view.MotionEvent
import android.view.ViewGroup

/** Decides whether a view group takes a touch event from its children. */
interface TouchInterceptor {
    fun shouldInterceptTouch(view: ViewGroup, event: MotionEvent): Boolean
}
