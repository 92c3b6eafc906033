package app.splash.di

import com.elmerio.controller.activities.splashActivity.SplashViewModel
import com.elmerio.model.appArchitecture.AppData
import app.util.castOrNull

suspend fun SplashViewModel.fetchAppData() {
    val response = mainRepository.callAsync(service.requestAppData()).await()
    val body     = response.getOrNull()
    // Falls back to the locally built app data when the response has no id or the request failed
    if (response.isSuccess) {
        // castOrNull is applied twice; the second yields the same AppData checked to have a
        // non-null id.
        appDataLiveData.postValue(if (castOrNull<AppData>(body)?.id != null) castOrNull(body) else getFallbackAppData())
    }
    if (response.isFailure) {
        appDataLiveData.postValue(getFallbackAppData())
    }
}
