package app.main.handlers

import android.view.View

/**
 * Click listener that does nothing.
 */
object EmptyClickListener : o0.a.a.b {

    /**
     * Used where a click listener is required but a tap should do nothing.
     */
    override fun onClick(v: View?) {
    }
}
