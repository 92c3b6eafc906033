/*
 * Holds the state that SplashActivity and its helpers share: the navigation gate flags, the cached
 * AppData, LiveData for the splash look, and LiveData for fetch results. Each tryFetch method
 * launches its own coroutine in viewModelScope, so the fetches run independently and are cancelled
 * when the view model is cleared.
 */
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
import app.splash.di.fetchAds
import app.splash.di.fetchAppData
import app.splash.di.fetchAppSetting
import javax.inject.Inject
import kotlinx.coroutines.launch

class SplashViewModel @Inject constructor(
  val service: StoreApi,
  val mainRepository: MainRepository
) : BaseViewModel() {
  /**
   * navigated, dataLoaded and canNavigate are the gate flags that navigateToNextScreen checks.
   */
  var navigated = false
  /**
   * Reading this before SplashActivity assigns it throws, because it is lateinit.
   */
  lateinit var appData: AppData
  var dataLoaded = false

  /**
   * Used here only as value holders, since this class adds no sources to them.
   */
  var splashBackground = MediatorLiveData<Int>()
  var splashType = MediatorLiveData<AppData.SplashType>()

  val belbeLia = MutableLiveData<ArrayList<AdModel>?>()
  val appDataLiveData = MutableLiveData<AppData?>()
  val settingLiveData = MutableLiveData<AppSetting>()

  var canNavigate = true

  /**
   * Each call starts a new coroutine, so calling it repeatedly runs overlapping fetches.
   */
  fun tryFetchAppSetting() {
    viewModelScope.launch { fetchAppSetting() }
  }

  fun tryFetchAds() {
    viewModelScope.launch { fetchAds() }
  }

  fun tryFetchAppData() {
    viewModelScope.launch { fetchAppData() }
  }
}
