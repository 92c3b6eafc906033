/*
 * Owns the app data stored as JSON under "get_app_data", and can reset the shared preferences file
 * while keeping that data plus the settings-about and currency lists. loadAppData parses the
 * stored JSON and falls back to a bundled asset when nothing is stored. On a syntax error it
 * reports to Sentry and replaces the stored data with mock data. saveAppData calls parse() on the
 * object before storing it. syncFromApi reads all three values first, clears the file, and then
 * writes them back through saveAppData and PrefsWriter.saveList.
 */
package app.prefs

import android.content.Context
import android.text.TextUtils
import app.util.castOrNull
import app.util.loadMockAppData
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.stream.JsonReader
import com.elmerio.model.Currency
import com.elmerio.model.SettingAbout
import com.elmerio.model.appArchitecture.AppData
import io.sentry.Sentry
import org.json.JSONObject
import java.io.IOException
import java.io.StringReader

class AppSettingsStore {

    internal object AppSettingsStoreHolder {
        val INSTANCE = AppSettingsStore()
    }

    companion object {
        // the lazy holder's own getter must not take the name of getInstance()
        @get:JvmName("lazyInstance")
        private val instance: AppSettingsStore by lazy(AppSettingsStoreFactory)
        @JvmStatic
        fun getInstance() = instance
    }

    /**
     * Every other key in the file, such as cart, currency and ads, is lost by the clear; only the
     * three values read first survive. loadAppData may itself write mock data before the clear
     * happens.
     */
    fun syncFromApi(context: Context) {
        val appData = loadAppData(context)
        val aboutPrefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val aboutGson = Gson()
        // Splits on the same separator literal that PrefsWriter.saveList joins with; an unset key
        // yields an empty list.
        val aboutItems = ArrayList(
            listOf(*TextUtils.split(aboutPrefs.getString(PrefsWriter.PREF_SETTINGS_ABOUT_API, ""), "‚‗‚"))
        )
        val settingsAbout = aboutItems.map { aboutGson.fromJson(it, SettingAbout::class.java) }
            .toCollection(ArrayList()).castOrNull<ArrayList<SettingAbout>>() ?: ArrayList()
        val currencyPrefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val currencyGson = Gson()
        val currencyItems = ArrayList(
            listOf(*TextUtils.split(currencyPrefs.getString(PrefsWriter.PREF_CURRENCIES_API, ""), "‚‗‚"))
        )
        val currency = currencyItems.map { currencyGson.fromJson(it, Currency::class.java) }
            .toCollection(ArrayList()).castOrNull<ArrayList<Currency>>() ?: ArrayList()
        // The clear must come after the reads above, because apply() empties the in-memory
        // preferences at once.
        context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
            .edit()
            .clear()
            .apply()
        saveAppData(context, appData)
        // If castOrNull gives null, saveList stores an empty string, which getObjects later reads
        // back as an empty list.
        PrefsWriter().saveList(context, settingsAbout.castOrNull(),
            PrefsWriter.PREF_SETTINGS_ABOUT_API)
        PrefsWriter().saveList(context, currency.castOrNull(),
            PrefsWriter.PREF_CURRENCIES_API)
    }

    fun loadAppData(context: Context): AppData {
        val prefs = context.getSharedPreferences(
            context.packageName + "_preferences",
            Context.MODE_PRIVATE
        )
        return try {
            // An unset key reads as empty, Gson then returns null, and the asset branch below
            // runs.
            val reader = JsonReader(StringReader(prefs.getString("get_app_data", "") ?: ""))
            reader.isLenient = true
            val appData: AppData? = Gson().fromJson(reader, AppData::class.java)
            if (appData != null) appData else {
                // Nothing stored yet: fall back to the bundled mock app data
                var json: String? = null
                try {
                    val assetManager = context.assets
                    val `is` = assetManager.open("mockData/AutomationApp.json")

                    val size = `is`.available()
                    val buffer = ByteArray(size)

                    `is`.read(buffer)
                    `is`.close()
                    json = String(buffer, Charsets.UTF_8)
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                val obj = JSONObject(json)
                val app = Gson().fromJson(
                    obj.toString(),
                    AppData::class.java
                )
                // The asset data gets parse() here, just as saveAppData applies it before storing.
                app.parse()
                return app
            }
        } catch (e: JsonSyntaxException) {
            // Stored data is corrupt: report it and replace it with the mock data
            Sentry.withScope(AppDataScopeCallback(context))
            val prefsLast = context
                .getSharedPreferences(
                    context.packageName + "_preferences",
                    Context.MODE_PRIVATE
                )
            prefsLast.edit().remove("get_app_data").apply()
            saveAppData(context, loadMockAppData(context))
            loadMockAppData(context)
        }
    }

    fun saveAppData(context: Context, appData: AppData) {
        appData.parse()
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = gson.toJson(appData)
        prefs.edit().putString("get_app_data", json).apply()
    }
}
