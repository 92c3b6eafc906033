/*
 * Writes Gson-serializable objects to the app's shared preferences file, either singly as JSON or
 * as a list of JSON strings joined by a separator. getObjects reads such lists back. The class
 * also defines the keys under which AppSettingsStore keeps the settings-about and currency lists.
 */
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
        // the lazy holder's own getter must not take the name of getInstance()
        @get:JvmName("lazyInstance")
        private val instance: PrefsWriter by lazy(PrefsWriterFactory)
        @JvmStatic fun getInstance() = instance

        /**
         * Reads a list stored by saveList: null when nothing is stored under the key.
         */
        inline fun <reified T> getObjects(context: Context, key: String): ArrayList<T>? {
            val stored = context
                .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
                .getString(key, null) ?: return null
            // The reified T lets each item be parsed as T::class.java. A stored empty string
            // splits into an empty list, not null.
            return TextUtils.split(stored, "\u201a\u2017\u201a")
                .map { Gson().fromJson(it, T::class.java) }
                .toCollection(ArrayList())
        }
    }

    fun saveList(
        context: Context,
        list: ArrayList<*>?,
        key: String
    ) {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        // A null list is stored as an empty string rather than removed, so getObjects returns an
        // empty list for it.
        val items = list ?: ArrayList<Any>()
        val preparedList =
            items.map { gson.toJson(it) }.toCollection(ArrayList())
        // The separator must match the one getObjects splits on, or stored items will not split
        // apart correctly.
        prefs.edit().putString(key, TextUtils.join("‚‗‚", preparedList.toTypedArray())).apply()
    }

    fun saveObject(context: Context, model: Any, key: String) {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        val gson = Gson()
        val json = gson.toJson(model)
        prefs.edit().putString(key, json).apply()
    }

}
