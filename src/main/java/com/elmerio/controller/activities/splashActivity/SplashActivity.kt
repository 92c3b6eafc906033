/*
 * Splash screen that reads cached AppData, sets up either an image or an animated splash, starts
 * three fetches, and then routes to the next activity. navigateToNextScreen is the single gate. It
 * moves on only when navigated is false, dataLoaded is true and canNavigate is true, and the view
 * model holds all three flags. An animated splash clears canNavigate, which holds navigation back
 * until something sets it again. appData must be loaded in setupViews before the gate is reached,
 * because it is a lateinit property that navigateToNextScreen reads.
 */
package com.elmerio.controller.activities.splashActivity

import android.content.Intent
import androidx.viewbinding.ViewBinding
import com.elmerio.controller.activities.AuthenticationActivity
import com.elmerio.controller.activities.belbeLia.BelbeLiaActivity
import com.elmerio.controller.activities.mainActivity.MainActivity
import com.elmerio.controller.activities.mainRestaurantActivity.MainRestaurantActivity
import com.elmerio.model.NotificationAlert
import com.elmerio.model.appArchitecture.AppData
import app.databinding.SplashBinding
import app.prefs.AppSettingsStore
import app.prefs.PreferencesStore
import app.splash.di.SplashHiltActivity
import app.splash.di.SplashListObserver
import app.splash.di.SplashAppDataObserver
import app.splash.di.SplashSettingObserver
import app.splash.di.SplashErrorListener
import app.core.ui.screens.splash.SplashAnimatorListener
import app.util.getToken
import app.util.loadImageByGlide
import app.util.castOrNull
import app.locale.helper.LocaleHelper
import java.util.Locale

class SplashActivity : SplashHiltActivity<SplashViewModel>() {

  companion object {
    /**
     * Static accessor that gives code outside the class this activity's view model.
     */
    @JvmStatic
    fun getSplashViewModel(activity: SplashActivity): SplashViewModel {
      return activity.viewModel
    }

    @JvmStatic
    fun navigateToNextScreen(activity: SplashActivity) {
      if (activity.viewModel.navigated) return

      if (!activity.viewModel.dataLoaded) {
        return
      }

      if (!activity.viewModel.canNavigate) {
        return
      }

      // Past the first check navigated was false, so this line sets it to true and blocks any
      // later call.
      activity.viewModel.navigated = !activity.viewModel.navigated
      // In testing mode the splash just finishes and starts nothing.
      if (!activity.intent.getBooleanExtra("isTesting", false)) {
        val pref = PreferencesStore.instanceLazy.value.getPreferences(activity)
        val isOpenBelbeLia = pref.getBoolean("is_open_intro_images", false)
        val belbeLia =
          activity.viewModel.appData.belbeLia ?: arrayListOf()

        // Checks run in order of precedence. For example, when authForced is true and there is no
        // token, authentication wins even if the intro list is non-empty.
        val cls = if (activity.viewModel.appData.authForced == true &&
          activity.getToken() == null
        ) {
          AuthenticationActivity::class.java
        } else if (belbeLia.isNotEmpty() && !isOpenBelbeLia) {
          BelbeLiaActivity::class.java
        } else if (activity.viewModel.appData.themeType == AppData.ThemeType.menu) {
          MainRestaurantActivity::class.java
        } else {
          MainActivity::class.java
        }

        val intent = Intent(activity, cls)
        // The notification extra is forwarded only when it casts to NotificationAlert.
        activity.intent.getSerializableExtra("notification").castOrNull<NotificationAlert>()?.also {
          intent.putExtra("notification", it)
        }

        activity.startActivity(intent)
        // Closes the splash and the activities below it in this task, so pressing back cannot
        // return here.
        activity.finishAffinity()
      } else {
        activity.finish()
      }
    }
  }

  override fun getViewModelClass(): Class<SplashViewModel> {
    return SplashViewModel::class.java
  }

  /**
   * Setting a lifecycle owner lets the layout's bindings observe the view model's LiveData.
   */
  override fun createBinding(): ViewBinding = SplashBinding.inflate(layoutInflater).apply {
    lifecycleOwner = this@SplashActivity
    viewModel = this@SplashActivity.viewModel
  }

  override fun setupViews() {
    val pref = PreferencesStore.instanceLazy.value.getPreferences(this)

    // Runs once: clears the stored preferences and marks the reset as done
    if (!pref.getBoolean("isArabic120", false)) {
      pref.edit().clear().apply()
      pref.edit().putBoolean("isArabic120", true).apply()

      if (Locale.getDefault().language != "ar") {
        LocaleHelper.setLocale(this, LocaleHelper.locale)
      }
    }

    // The observers are registered before any fetch is started below.
    viewModel.belbeLia.observe(this, SplashListObserver(this))
    viewModel.appDataLiveData.observe(this, SplashAppDataObserver(this))
    viewModel.settingLiveData.observe(this, SplashSettingObserver(this))

    viewModel.appData = AppSettingsStore.getInstance().loadAppData(this)

    viewModel.appData.splashScreen?.also { splashScreen ->
      viewModel.splashType.postValue(splashScreen.type ?: AppData.SplashType.image)
      viewModel.splashBackground.postValue((splashScreen.bg ?: -1).toInt())
      if (splashScreen.type == AppData.SplashType.image) {
        (binding as SplashBinding).ivLogo.loadImageByGlide(splashScreen.image ?: "")
      } else {
        // A non-image type blocks navigation, and the lottie failure and animator listeners are
        // attached before the animation URL is set.
        viewModel.canNavigate = false
        (binding as SplashBinding).lottieAnimation.setFailureListener(
          SplashErrorListener(this)
        )

        (binding as SplashBinding).lottieAnimation.addAnimatorListener(
          SplashAnimatorListener(this)
        )

        (binding as SplashBinding).lottieAnimation.setAnimationFromUrl(splashScreen.image ?: "", "ANIMATION_FILE")
      }
    }

    viewModel.tryFetchAppSetting()

    viewModel.tryFetchAds()

    if (!intent.getBooleanExtra("isTesting", false)) {
      // App data is not fetched in testing mode.
      viewModel.tryFetchAppData()
    }
  }
}
