package app.splash.di

import com.elmerio.controller.activities.splashActivity.SplashViewModel
import com.elmerio.model.appArchitecture.AppData
import app.util.castOrNull

/**
 * The app data loaded locally (stored or bundled) when the splash started.
 */
private fun SplashViewModel.getFallbackAppData(): AppData = appData

suspend fun SplashViewModel.fetchAppData() {
    val response = mainRepository.sendRequestAsync(service.fetchAppSchema()).await()
    val body     = response.getOrNull()
    // Falls back to the locally built app data when the response has no id or the request failed
    if (response.isSuccess) {
        // castOrNull is applied twice; the second yields the same AppData checked to have a
        // non-null id.
        appDataLiveData.postValue(if (body.castOrNull<AppData>()?.id != null) body.castOrNull() else getFallbackAppData())
    }
    if (response.isFailure) {
        appDataLiveData.postValue(getFallbackAppData())
    }
}
