/*
 * Ignores its Int argument. It clears the token from AppSettingsHolder and from the preferences,
 * runs syncFromApi on a new AppSettingsStore, then moves on to the next screen.
 */
package app.splash.di

import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.singleton.AppSettingsHolder
import app.prefs.AppSettingsStore
import app.util.removePreference

class SplashRetryAction(private val activity: SplashActivity) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        AppSettingsHolder.token = null
        activity.removePreference("token")
        AppSettingsStore().syncFromApi(activity)
        SplashActivity.navigateToNextScreen(activity)
    }
}
