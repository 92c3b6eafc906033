/*
 * On any click, logs the user out through the activity's logoutUser, ignoring which view was
 * clicked.
 */
package app.main.handlers

import android.view.View
import app.ui.BaseActivity
import app.util.logoutUser
import o0.a.a.b

class NavigationClickListener(private val baseActivity: BaseActivity) : b {

    override fun onClick(v: View?) {
        baseActivity.logoutUser()
    }
}
