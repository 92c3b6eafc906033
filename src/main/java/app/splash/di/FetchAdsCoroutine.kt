/*
 * Awaits the advertisements request and, only on success, posts the cast body's data list to
 * belbeLia, or an empty list when either is null; a failure posts nothing.
 */
package app.splash.di

import com.elmerio.controller.activities.splashActivity.SplashViewModel
import com.elmerio.model.AdModel
import com.elmerio.model.ResponseListModel
import app.util.castOrNull

suspend fun SplashViewModel.fetchAds() {
    val response    = mainRepository.sendRequestAsync(service.fetchAdvertisements()).await()
    val body        = response.getOrNull()
    if (response.isSuccess) {
        belbeLia.postValue(body.castOrNull<ResponseListModel<AdModel>>()?.data ?: arrayListOf())
    }
}
