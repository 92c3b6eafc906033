package app.productoption.view

import android.view.MotionEvent
import android.view.View

// Keeps the parent from intercepting touches while the view is being touched.
object ScrollTouchListener : View.OnTouchListener {
    /**
     * Keeps the parent from intercepting touches while the view is being touched, so a multiline
     * field can scroll inside a scrolling parent.
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Requested on every event, so the parent stays blocked for the whole gesture until it
        // ends.
        v.parent.requestDisallowInterceptTouchEvent(true)
        when (event.action and MotionEvent.ACTION_MASK) {
            // Only ACTION_UP releases the parent; a cancelled gesture leaves interception
            // disallowed.
            MotionEvent.ACTION_UP -> {
                // Allow the parent to intercept touch events again.
                v.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Returning false lets the view still handle the event itself, keeping text selection and
        // scrolling.
        return false
    }
}
