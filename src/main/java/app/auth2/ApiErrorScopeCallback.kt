package app.auth2

import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryLevel
import y0.j

/**
 * Reports an API error, using its text when there is some and otherwise the exception itself.
 */
class ApiErrorScopeCallback(private val error:  j): ScopeCallback {
    override fun run(theScope: Scope) {

        SentryScopeConfigurator.applySettings(theScope)
        // url of the request that failed
        theScope.setTag("request", error.g?.a?.f?.b.toString())
        theScope.setLevel(SentryLevel.WARNING)
        SentryScopeConfigurator.applyUser(theScope)
        // With no text, the whole exception is captured so its stack trace is kept.
        if (error.f.isNullOrEmpty()) {
            Sentry.captureException(error)
        } else {
            error.f?.let { Sentry.captureMessage(it) }
        }


    }


}
