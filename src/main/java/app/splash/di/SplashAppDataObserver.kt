/*
 * Reacts to newly posted app data on the splash screen. It saves the data, marks it loaded on the
 * splash view model, then decides whether to go straight to the next screen or refresh the stored
 * token first. With no token it navigates at once. With a token it compares today's date to the
 * stored token_time, then either navigates or passes the token to TokenRefresher with a
 * RefreshAction and a SplashRetryAction.
 */
package app.splash.di

import android.content.Context
import androidx.lifecycle.Observer
import app.auth2.TokenRefresher
import app.prefs.AppSettingsStore
import app.util.getToken
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.appArchitecture.AppData
import java.util.Calendar
import unnamed.RefreshAction

class SplashAppDataObserver(private val activity: SplashActivity) : Observer<AppData?> {

    override fun onChanged(t: AppData?) {
        AppSettingsStore.getInstance().saveAppData(activity, t!!)
        // The view model gets the same instance that was just saved.
        SplashActivity.getSplashViewModel(activity).dataLoaded = true
        SplashActivity.getSplashViewModel(activity).appData = t

        val refreshAction = RefreshAction(2, activity)
        val errorAction   = SplashRetryAction(activity)

        val token = activity.getToken()
        if (token?.isNotEmpty() == true) {
            val calendar         = Calendar.getInstance()
            calendar.setTimeInMillis(System.currentTimeMillis())
            val currentDay       = calendar[Calendar.DAY_OF_MONTH]
            val currentMonth     = calendar[Calendar.MONTH] + 1
            val currentYear      = calendar[Calendar.YEAR]
            // A missing token_time reads as 0, which falls in 1970, so the year check fails and
            // the token is refreshed.
            val tokenTime        = activity.getSharedPreferences("elmerio", Context.MODE_PRIVATE)
                .getLong("token_time", 0L)
            calendar.setTimeInMillis(tokenTime)
            // Example: a token saved on the 3rd, checked on the 9th of the same month, gives 6 and
            // is reused. On the 10th it gives 7 and is refreshed, as it is after any change of
            // month.
            val tokenTimeDay     = calendar[Calendar.DAY_OF_MONTH]
            val tokenTimeMonth   = calendar[Calendar.MONTH] + 1
            val tokenTimeYear    = calendar[Calendar.YEAR]
            // A token saved in the same month no more than 6 days ago is reused; otherwise it is refreshed
            if (currentYear == tokenTimeYear && currentMonth == tokenTimeMonth && (currentDay - tokenTimeDay) <= 6) {
                SplashActivity.navigateToNextScreen(activity)
            } else {
                TokenRefresher.refreshToken(activity, token, refreshAction, errorAction)
            }
        } else {
            SplashActivity.navigateToNextScreen(activity)
        }
    }
}
