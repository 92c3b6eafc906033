/*
 * Prepares a Sentry scope for reporting the stored app data. It tags the event, sets the level to
 * ERROR, sets the user id to the device id, and then sends the JSON stored under "get_app_data" as
 * a message. loadAppData passes it to Sentry.withScope before it removes that key, so the data
 * read here is still present.
 */
package app.prefs

import android.content.Context
import app.util.convertToJSONString as convertToJsonString
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.stream.JsonReader
import com.elmerio.model.singleton.AppSettingsHolder
import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryLevel
import io.sentry.protocol.User
import java.io.StringReader

class AppDataScopeCallback(private val context: Context) : ScopeCallback {
    override fun run(theScope: Scope) {
        theScope.setTag("ON_FETCH_APP_DATA", "ON_FETCH_APP_DATA")
        theScope.level = SentryLevel.ERROR
        val userApp = User().apply {
            this.id = AppSettingsHolder.instance.deviceId
        }
        theScope.setUser(userApp)
        val prefs = context.getSharedPreferences(
            context.packageName + "_preferences",
            Context.MODE_PRIVATE
        )
        val reader = JsonReader(StringReader(prefs.getString("get_app_data", "") ?: ""))
        reader.isLenient = true
        val parser: JsonObject? = Gson().fromJson(reader, JsonObject::class.java)
        // A null parse result is sent as the text "null" because toString is called on a nullable
        // value.
        Sentry.captureMessage((parser?.convertToJsonString()).toString())
    }
}
