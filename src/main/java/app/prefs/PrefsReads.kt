package app.prefs

import android.content.Context
import android.text.TextUtils
import com.google.gson.Gson

// Reads back what PrefsWriter.saveList / saveObject store: the same preferences file, lists
// joined with the "‚‗‚" separator, each item as Gson JSON. A missing key gives null.

fun <T> PrefsWriter.Companion.getPreference(context: Context, cls: Class<T>, key: String): ArrayList<T>? {
    val stored = context
        .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        .getString(key, null) ?: return null
    // A stored empty string is an empty list, not null.
    if (stored.isEmpty()) return ArrayList()
    val gson = Gson()
    // Each piece is parsed on its own; malformed JSON in any piece makes the whole read throw.
    return TextUtils.split(stored, "‚‗‚").mapTo(ArrayList()) { gson.fromJson(it, cls) }
}

inline fun <reified T> PrefsWriter.Companion.loadList(context: Context, key: String): ArrayList<T>? =
    getPreference(context, T::class.java, key)

/**
 * The receiver is unused; this only forwards to the companion function.
 */
inline fun <reified T> PrefsWriter.loadList(context: Context, key: String): ArrayList<T>? =
    PrefsWriter.getPreference(context, T::class.java, key)

fun <T> PrefsWriter.Companion.getArrayList(context: Context, key: String, cls: Class<T>): ArrayList<T>? =
    getPreference(context, cls, key)

fun <T> PrefsWriter.Companion.getObject(context: Context, key: String, cls: Class<T>): T? {
    val stored = context
        .getSharedPreferences(context.packageName + "_preferences", Context.MODE_PRIVATE)
        .getString(key, null) ?: return null
    return Gson().fromJson(stored, cls)
}

@Suppress("UNCHECKED_CAST")
fun PrefsWriter.addArrayList(context: Context, list: ArrayList<*>, key: String) =
    saveList(context, list as ArrayList<Any>, key)

// loadList under the other name a caller uses.
inline fun <reified T> PrefsWriter.Companion.readFromArrayPreferences(context: Context, key: String): ArrayList<T>? =
    getPreference(context, T::class.java, key)
