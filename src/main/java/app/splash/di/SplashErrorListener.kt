/*
 * When Lottie reports a Throwable, sets canNavigate on the splash view model and then moves on to
 * the next screen.
 */
package app.splash.di

import com.airbnb.lottie.LottieListener
import com.elmerio.controller.activities.splashActivity.SplashActivity

class SplashErrorListener(private val activity: SplashActivity) : LottieListener<Throwable> {

    override fun onResult(result: Throwable?) {
        SplashActivity.getSplashViewModel(activity).canNavigate = true
        SplashActivity.navigateToNextScreen(activity)
    }

}
