/*
 * Saves each posted AppSetting by turning it into JSON with Gson and writing it under app_setting.
 */
package app.splash.di

import android.content.Context
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.elmerio.controller.activities.splashActivity.SplashActivity
import com.elmerio.model.AppSetting

class SplashSettingObserver(private val activity: SplashActivity) : Observer<AppSetting> {

    override fun onChanged(t: AppSetting?) {
        val setting = t!!
        // Stored as JSON in the default shared preferences
        val sharedPreferences = activity.getSharedPreferences(activity.packageName + "_preferences", Context.MODE_PRIVATE)
        val json = Gson().toJson(setting)
        // apply writes to disk in the background, so onChanged returns without waiting for the
        // write.
        sharedPreferences.edit().putString("app_setting", json).apply()
    }

}
