package app.prefs

import android.content.Context
import java.util.UUID

object AppState {
    /**
     * Process-wide, unsynchronised and in memory only; starts as null.
     */
    var value: String?
    init {
        value = null
    }

    /**
     * The install's local device id: kept in the "elmerio" preferences under "local_uuid" (made
     * once with a random UUID) and cached in value.
     */
    fun getLocalUUID(context: Context): String {
        value?.let { return it }
        val prefs = context.getSharedPreferences("elmerio", Context.MODE_PRIVATE)
        val uuid = prefs.getString("local_uuid", null)
            ?: UUID.randomUUID().toString().also { prefs.edit().putString("local_uuid", it).apply() }
        value = uuid
        return uuid
    }
}
