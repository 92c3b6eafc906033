/*
 * Saves each advertisement list posted to its LiveData into AdsStore, with the splash activity as
 * context.
 */
package app.splash.di

import androidx.lifecycle.Observer
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.AdModel
import app.prefs.AdsStore

class SplashListObserver(private val activity: SplashActivity) : Observer<ArrayList<AdModel>?> {


    override fun onChanged(t: ArrayList<AdModel>?) {
        AdsStore.getInstance().saveAds(activity, t!!)
    }

}
