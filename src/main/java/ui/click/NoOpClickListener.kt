package ui.click

import android.view.View

/**
 * Shared stateless listener: attaching it makes a view clickable while doing nothing.
 */
object NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action intentionally left blank to provide a non-functional click listener
    }
}
