/*
 * Fills a Sentry scope before each capture. Every field of the app settings, serialised to JSON,
 * becomes a tag, and the device ID is set as the user ID.
 */
package app.auth2

import app.util.convertToJSONString
import com.google.gson.Gson
import com.elmerio.model.singleton.AppSettingsHolder
import io.sentry.Scope
import io.sentry.protocol.User
import org.json.JSONObject

object SentryScopeConfigurator {
   var lastUrlRequest:String = ""
    fun applySettings(scope: Scope) {
        val gson = Gson()
        val appSettingsHolder: AppSettingsHolder = gson.fromJson(AppSettingsHolder.instance.convertToJSONString(), AppSettingsHolder::class.java)
        val appSettings = JSONObject(AppSettingsHolder.instance.convertToJSONString())
        val keys = appSettings.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            scope.setTag(key, appSettings.get(key).toString())
        }
        // Set urlRequest tag
        if (lastUrlRequest.isNotEmpty()) {
            scope.setTag("urlRequest", lastUrlRequest)
            lastUrlRequest = ""
        }
    }

    fun applyUser(scope:Scope){
        val user = User()
        user.id = AppSettingsHolder.instance.deviceId
        scope.user = user
    }

}
