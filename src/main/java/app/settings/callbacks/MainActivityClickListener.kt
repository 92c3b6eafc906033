/*
 * Logs the user out on click; the held context must be a MainActivity, or the cast throws
 * ClassCastException.
 */
package app.settings.callbacks

import android.content.Context
import android.view.View
import app.util.logoutUser
import com.elmerio.controller.activities.mainActivity.MainActivity

internal class MainActivityClickListener(
    private val context: Context
) : o0.a.a.b {
    override fun onClick(view: View) {
        (context as MainActivity).logoutUser()
    }
}
