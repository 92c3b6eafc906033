package app.prefs

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson

class PrefsWriter {

    internal object PrefsWriterHolder {
        val INSTANCE = PrefsWriter()
    }

    companion object {

        const val PREF_SETTINGS_ABOUT_API = "settings_about_api"
        const val PREF_CURRENCIES_API = "currencies_api"

        @JvmStatic
        private val instance: PrefsWriter by lazy(PrefsWriterFactory)
        @JvmStatic fun getInstance() = instance
    }

    /**
     * A null list is stored as an empty string; items join with the separator the stores split on.
     */
    fun saveList(
        context: Context,
        list: ArrayList<Any>?,
        key: String
    ) {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val items = list ?: ArrayList<Any>()
        val preparedList =
            items.map { gson.toJson(it) }.toCollection(ArrayList())
        prefs.edit().putString(key, TextUtils.join("‚‗‚", preparedList.toTypedArray())).apply()
    }

    /**
     * Replaces any earlier value under the key with the model's Gson JSON.
     */
    fun saveObject(context: Context, model: Any, key: String) {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = gson.toJson(model)
        prefs.edit().putString(key, json).apply()
    }

}
