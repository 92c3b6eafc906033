/*
 * Stores one User as a JSON string in the default shared preferences under a single key. Gson
 * writes it, and a lenient JsonReader reads it back. A process-wide instance comes from
 * getInstance and is created on first use.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.elmerio.model.User
import java.io.StringReader

class UserStore {

    fun getUser(context: Context): User? {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        // A missing entry becomes an empty string, which Gson reads as null, so getUser returns
        // null when no user was saved.
        val json = prefs.getString(KEY_USER_DATA, "") ?: ""

        val reader = JsonReader(StringReader(json))
        reader.isLenient = true

        val gson = Gson()
        return gson.fromJson(reader, User::class.java)
    }

    fun saveUser(context: Context, user: User) {
        val prefs: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
        val gson = Gson()
        val json = gson.toJson(user)
        prefs.edit { putString(KEY_USER_DATA, json) }
    }

    companion object {
        private const val KEY_USER_DATA = "user_data"
        private val lazyInstance = lazy { Holder.INSTANCE }
        fun getInstance(): UserStore = lazyInstance.value
    }

    private object Holder {
        val INSTANCE = UserStore()
    }
}
