package app.util

import android.view.View

/**
 * Lets a click through only when at least 2000 ms have passed since the last accepted one.
 */
class DebouncedClickListener(listener: (View) -> Unit) : View.OnClickListener {

    private val delegate = ClickAdapter(listener)

    override fun onClick(v: View) {
        val currentTime = System.currentTimeMillis()

        // Example: clicks at 0, 1500 and 2000 ms give calls at 0 and 2000 only. The wall clock is
        // used, so changing the device time moves the window.
        if (currentTime >= lastClickTime + 2000) {
            lastClickTime = currentTime
            delegate.onClick(v)
        }
    }

    /**
     * Custom click adapter which is responsible of connecting the
     * delegate and the listener.
     */
    class ClickAdapter(private val listener: (View) -> Unit) : View.OnClickListener {
        override fun onClick(view: View) {
            listener(view)
        }
    }

    companion object {
        // Shared by all instances, so one click blocks every debounced listener.
        private var lastClickTime = 0L
    }
}
