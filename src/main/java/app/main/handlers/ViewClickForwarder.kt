package app.main.handlers

import android.view.View
import app.util.logoutUser

/**
 * Logs the user out of the host's outer activity when clicked.
 */
class ViewClickForwarder(private val logoutHost: LogoutHost) : o0.a.a.b {

    override fun onClick(view: View?) {
        // Logs out the host's outer activity whatever view was clicked.
        logoutHost.outer.logoutUser()
    }
}
