/*
 * Rewrites each outgoing request with a fixed set of JSON, auth, currency, platform and store
 * headers, reading the token and currency from AppSettingsHolder at call time. It then records the
 * final URL in SentryScopeConfigurator before passing the request on.
 */
package app.network

import app.auth2.SentryScopeConfigurator
import com.elmerio.model.singleton.AppSettingsHolder
import java.io.IOException
import okhttp3.Interceptor

class CommonHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()

        // header() replaces any same-named header the request already had, so these values
        // override ones set on individual calls.
        val authenticatedRequest = request.newBuilder()
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer " + AppSettingsHolder.token)
            .header("Currency", AppSettingsHolder.currency)
            .header("AppOS", "android")
            .header("User-Agent", "shopapp")
            .header("AppVersion", "3.0.10")
            .header("Accept-Language", "ar")
            .header("CF-Access-Client-Id", "")
            .header("CF-Access-Client-Secret", "")
            .header("Store-Identifier", "STORE_IDENTIFIER")
            .method(request.method, request.body)
            .build()

        SentryScopeConfigurator.lastUrlRequest = authenticatedRequest.url.toString()
        return chain.proceed(authenticatedRequest.newBuilder().build())
    }
}
