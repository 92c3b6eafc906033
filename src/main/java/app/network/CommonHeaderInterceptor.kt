package app.network

import app.auth2.SentryScopeConfigurator
import com.elmerio.model.singleton.AppSettingsHolder
import java.io.IOException
import okhttp3.Interceptor

/**
 * Same header set as HeaderInterceptor, and also records the outgoing URL for error reports.
 */
class CommonHeaderInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val request = chain.request()

        val authenticatedRequest = request.newBuilder()
            .c("Content-Type", "application/json")
            .c("Authorization", "Bearer " + AppSettingsHolder.token)
            .c("Currency", AppSettingsHolder.currency)
            .c("AppOS", "android")
            .c("User-Agent", "shopapp")
            .c("AppVersion", "3.0.10")
            .c("Accept-Language", "ar")
            .c("CF-Access-Client-Id", "")
            .c("CF-Access-Client-Secret", "")
            .c("Store-Identifier", "STORE_IDENTIFIER")
            .method(request.method, request.body)
            .build()

        // Only the last URL is kept, so with requests running in parallel it may name a different
        // request than the one that failed.
        SentryScopeConfigurator.lastUrlRequest = authenticatedRequest.url.toString()
        return chain.proceed(authenticatedRequest.newBuilder().build())
    }
}
