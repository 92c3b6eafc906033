/*
 * Reports a failed HTTP call to Sentry at warning level. The scope first gets the app-settings
 * tags, the failing request URL and the device user. Then the error's HTTP message is captured, or
 * the exception itself when that message is empty.
 */
package app.auth2

import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryLevel
import retrofit2.HttpException

class ApiErrorScopeCallback(private val error:  HttpException): ScopeCallback {
    override fun run(theScope: Scope) {

        SentryScopeConfigurator.applySettings(theScope)
        // url of the request that failed
        theScope.setTag("request", error.response()?.raw()?.request?.url.toString())
        theScope.setLevel(SentryLevel.WARNING)
        SentryScopeConfigurator.applyUser(theScope)
        if (error.message().isNullOrEmpty()) {
            Sentry.captureException(error)
        } else {
            error.message()?.let { Sentry.captureMessage(it) }
        }


    }


}
