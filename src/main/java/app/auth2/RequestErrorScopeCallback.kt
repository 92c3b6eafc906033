/*
 * Sends a request and its JSON body to Sentry as a warning message, tagged with the request and
 * with the usual app-settings and device-user scope.
 */
package app.auth2

import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryLevel
import app.util.convertToJSONString as convertToJsonString
import org.json.JSONObject

class RequestErrorScopeCallback(private val request : String, private val body: JSONObject)  : ScopeCallback {
    override fun run(theScope: Scope) {
        SentryScopeConfigurator. applySettings(theScope)
        theScope.setTag("request", request)
        theScope.setLevel(SentryLevel.WARNING)
        SentryScopeConfigurator.applyUser(theScope)
        Sentry.captureMessage(request+ " \n"+" body: "+body.convertToJsonString())
    }
}
