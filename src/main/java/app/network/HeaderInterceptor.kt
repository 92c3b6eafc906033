package app.network

import com.elmerio.model.singleton.AppSettingsHolder
import java.io.IOException
import okhttp3.Interceptor

/**
 * Replaces the request headers with the app's standard set; the URL, method and body pass through
 * unchanged.
 */
class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val original = chain.request()
        val authenticatedRequest = original.newBuilder()
            .url(original.url)
            .c("Content-Type", "application/json")
            .c("Authorization", "Bearer " + AppSettingsHolder.token)
            .c("Currency", AppSettingsHolder.currency)
            .c("AppOS", "android")
            .c("Accept-Language", "ar")
            .c("User-Agent", "shopapp")
            .c("AppVersion", "3.0.10")
            .c("CF-Access-Client-Id", "")
            .c("CF-Access-Client-Secret", "")
            .c("Store-Identifier", "STORE_IDENTIFIER")
            .method(original.method, original.body)
            .build()

        return chain.proceed(authenticatedRequest)
    }
}
