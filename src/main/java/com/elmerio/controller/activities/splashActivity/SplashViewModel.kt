package com.elmerio.controller.activities.splashActivity

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.elmerio.model.AdModel
import com.elmerio.model.AppSetting
import com.elmerio.model.appArchitecture.AppData
import com.elmerio.utils.BaseViewModel
import app.api.StoreApi
import app.network.MainRepository
import app.splash.di.FetchAdsCoroutine
import app.splash.di.FetchAppDataCoroutine
import app.splash.di.FetchAppSettingCoroutine
import javax.inject.Inject
import kotlinx.coroutines.launch

class SplashViewModel @Inject constructor(
  val service: StoreApi,
  val mainRepository: MainRepository
) : BaseViewModel() {
  /**
   * Guards against navigating more than once from repeated LiveData updates.
   */
  var navigated = false
  lateinit var appData: AppData
  /**
   * Must become true before navigateToNextScreen will leave the splash.
   */
  var dataLoaded = false

  var splashBackground = MediatorLiveData<Int>()
  var splashType = MediatorLiveData<AppData.SplashType>()

  val belbeLia = MutableLiveData<ArrayList<AdModel>?>()
  val appDataLiveData = MutableLiveData<AppData?>()
  val settingLiveData = MutableLiveData<AppSetting>()

  /**
   * Stays true for image splashes; animated splashes turn it off until the animation finishes or
   * fails.
   */
  var canNavigate = true

  /**
   * Each fetch runs in viewModelScope, so it is cancelled when this view model is cleared.
   */
  fun tryFetchAppSetting() {
    viewModelScope.launch(block = FetchAppSettingCoroutine(this, null))
  }

  fun tryFetchAds() {
    viewModelScope.launch(block = FetchAdsCoroutine(this, null))
  }

  fun tryFetchAppData() {
    viewModelScope.launch(block = FetchAppDataCoroutine(this, null))
  }
}
