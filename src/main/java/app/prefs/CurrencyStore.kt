/*
 * Persists the chosen currency code under "currency" and mirrors it in AppSettingsHolder.currency.
 * Code that reads the holder therefore sees the value from the last load or save.
 */
package app.prefs

import android.content.Context
import com.elmerio.model.singleton.AppSettingsHolder

class CurrencyStore {

    internal object CurrencyStoreHolder {
        val INSTANCE = CurrencyStore()
    }

    companion object {
        // the lazy holder's own getter must not take the name of getInstance()
        @get:JvmName("lazyInstance")
        private val instance: CurrencyStore by lazy(CurrencyStoreFactory)
        @JvmStatic
        fun getInstance() = instance

        /**
         * The same single instance, under the name some callers use.
         */
        val instanceLazy: CurrencyStore
            get() = instance
    }

    /**
     * Also overwrites the holder as a side effect; with nothing stored, both the return value and
     * the holder become "SAR".
     */
    fun loadCurrency(context: Context): String {
        val prefs = context
            .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        AppSettingsHolder.currency = prefs.getString("currency", "SAR") ?: "SAR"
        return AppSettingsHolder.currency
    }

    fun saveCurrency(context: Context, currency: String) {
        val prefs = context.getSharedPreferences(
                    context.packageName + "_preferences",Context.MODE_PRIVATE)
        prefs.edit().putString("currency", currency).apply()
        // The holder is set after apply(), which has already made the new value readable from the
        // in-memory preferences.
        AppSettingsHolder.currency = currency
    }

}
