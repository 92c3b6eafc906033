/*
 * A stateless singleton click handler whose onClick does nothing.
 */
package app.settings.callbacks

import android.view.View

internal object NoOpClickListener : o0.a.a.b {
    override fun onClick(view: View) {
        // intentionally empty
    }
}
