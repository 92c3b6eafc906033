/*
 * Turns a no-argument callback into a click lambda that ignores the clicked view.
 */
package app.search.screen

import android.view.View

class ViewClickAction(private val callback: () -> Unit): (View) -> Unit {
    override fun invoke(it: View) {
        callback()
    }
}
