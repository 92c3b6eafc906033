/*
 * Reports an exception to Sentry at warning level, using the same scope setup as the HTTP error
 * callback. Its message is captured when it is non-empty; otherwise the whole exception is
 * captured.
 */
package app.auth2

import io.sentry.Scope
import io.sentry.ScopeCallback
import io.sentry.Sentry
import io.sentry.SentryLevel

class ExceptionScopeCallback(private val exception : Exception) : ScopeCallback{

    override fun run(theScope : Scope) {
        SentryScopeConfigurator.applySettings( theScope)
        theScope.setLevel(SentryLevel.WARNING)
        SentryScopeConfigurator.applyUser(theScope)
        if (exception.message.isNullOrEmpty()){
            Sentry.captureException(exception)
        }else{
            Sentry.captureMessage(exception.message?: "message is null")
        }

    }
}
