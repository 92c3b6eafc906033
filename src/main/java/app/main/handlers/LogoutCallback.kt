/*
 * Handles the logout request's result by the ordinal of its value. Ordinal 1 clears the session
 * token from memory and preferences, re-syncs app settings, shows a success toast, restarts at
 * SplashActivity and finishes the current activity. Any other ordinal only shows an
 * unexpected-error toast.
 */
package app.main.handlers

import android.content.Intent
import app.auth.LogoutStatus
import app.network.response.ResponseHolder
import app.prefs.AppSettingsStore
import app.ui.BaseActivity
import g.injection.ToastStyle.ToastType
import app.util.removePreference
import app.util.showCustomToast
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R

class LogoutCallback(
    email: String,
    private val activity: BaseActivity
) : (ResponseHolder<LogoutStatus>) -> Unit {

    override fun invoke(result: ResponseHolder<LogoutStatus>) {
        when (result.value.ordinal) {
            1 -> {
                // The token is cleared both from the in-memory holder and from the stored
                // preference, so neither copy survives.
                AppSettingsHolder.token = null
                activity.removePreference("token")
                AppSettingsStore().syncFromApi(activity)
                activity.showCustomToast(activity.getString(R.string.logout_message_success), ToastType.SUCCESS)
                activity.startActivity(Intent(activity, SplashActivity::class.java))
                // Finishing after starting SplashActivity removes this activity from the back
                // stack, so Back does not return to it.
                activity.finish()
            }
            else -> {
                activity.showCustomToast(activity.getString(R.string.unexpected_error), ToastType.DANGER)
                // Compares two fixed ids, so this branch never runs
                if ("992872443" == "1632654914") {
                    AppSettingsHolder.token = null
                    activity.removePreference("token")
                    AppSettingsStore().syncFromApi(activity)
                    activity.startActivity(Intent(activity, SplashActivity::class.java))
                    activity.finish()
                }
            }
        }
    }
}
