/*
 * Awaits the settings request and, only on success, posts the body cast to AppSetting to
 * settingLiveData; a failure posts nothing.
 */
package app.splash.di

import com.elmerio.controller.activities.splashActivity.SplashViewModel
import com.elmerio.model.AppSetting
import app.util.castOrNull

suspend fun SplashViewModel.fetchAppSetting() {
    val response = mainRepository.sendRequestAsync(service.fetchSettings()).await()
    val body     = response.getOrNull()
    if (response.isSuccess) {
        settingLiveData.postValue(body.castOrNull<AppSetting>())
    }
}
