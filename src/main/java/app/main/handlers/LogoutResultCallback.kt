/*
 * Receives a Boolean outcome. True reloads the user profile. False drops the session token from
 * memory and preferences, re-syncs settings and clears the user shown in slider_view.
 */
package app.main.handlers

import app.prefs.AppSettingsStore
import app.util.fetchUserProfile
import app.util.removePreference
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.model.singleton.AppSettingsHolder
import kotlinx.android.synthetic.main.activity_main.*

class LogoutResultCallback(private val activity: MainActivity) : (Boolean) -> Unit {

    override fun invoke(success: Boolean) {
        if (success) {
            activity.fetchUserProfile()
        } else {
            AppSettingsHolder.token = null
            activity.removePreference("token")
            AppSettingsStore().syncFromApi(activity)
            // The safe call skips this step when slider_view is null.
            activity.slider_view?.setData(null)
        }
    }
}
