/*
 * Reads the AppSetting object stored as JSON under "app_setting" in the app's shared preferences
 * file. Access goes through a single lazily created instance, and nothing in this class writes
 * that key.
 */
package app.prefs

import android.content.Context
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.elmerio.model.AppSetting
import java.io.StringReader

class AppSettingStore {

    internal object AppSettingStoreHolder {
        val INSTANCE = AppSettingStore()
    }

    companion object {
        // the lazy holder's own getter must not take the name of getInstance()
        @get:JvmName("lazyInstance")
        private val instance: AppSettingStore by lazy(AppSettingStoreFactory)
        @JvmStatic
        fun getInstance() = instance
    }

    fun loadAppSetting(context: Context):AppSetting {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val reader = JsonReader(StringReader(prefs.getString("app_setting", "") ?: ""))
        reader.isLenient = true
        // An unset key gives an empty string, for which Gson returns null, so a default
        // AppSetting() is returned instead.
        return Gson().fromJson<AppSetting>(reader, AppSetting::class.java) ?: AppSetting()
    }
}
