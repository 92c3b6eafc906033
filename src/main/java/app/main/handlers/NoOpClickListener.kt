/*
 * A single shared instance whose onClick does nothing, so clicks are swallowed.
 */
package app.main.handlers

import android.view.View
import o0.a.a.b

object NoOpClickListener : b {

    override fun onClick(v: View?) {
    }
}
