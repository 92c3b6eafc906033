package app.core.ui.screens.splash

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.elmerio.controller.activities.splashActivity.SplashActivity

/**
 * Releases navigation once the animated splash has played to its end.
 */
class SplashAnimatorListener(private val activity: SplashActivity) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        SplashActivity.getSplashViewModel(activity).canNavigate = true
        SplashActivity.navigateToNextScreen(activity)
    }
}
