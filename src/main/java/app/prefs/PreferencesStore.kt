package app.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * Hands out the package's default preferences file, the one the other stores read and write.
 */
class PreferencesStore {

    fun getPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)

    companion object {
        val instanceLazy = lazy { PreferencesStore() }
    }
}
