/*
 * Applies the same header rewrite as CommonHeaderInterceptor, with the language and agent headers
 * in a different order, but it does not record the request URL anywhere.
 */
package app.network

import com.elmerio.model.singleton.AppSettingsHolder
import java.io.IOException
import okhttp3.Interceptor

class HeaderInterceptor : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        val original = chain.request()
        // Token and currency are read per request, so a token changed by TokenRefresher applies to
        // the next call; URL, method and body pass through unchanged.
        val authenticatedRequest = original.newBuilder()
            .url(original.url)
            .header("Content-Type", "application/json")
            .header("Authorization", "Bearer " + AppSettingsHolder.token)
            .header("Currency", AppSettingsHolder.currency)
            .header("AppOS", "android")
            .header("Accept-Language", "ar")
            .header("User-Agent", "shopapp")
            .header("AppVersion", "3.0.10")
            .header("CF-Access-Client-Id", "")
            .header("CF-Access-Client-Secret", "")
            .header("Store-Identifier", "STORE_IDENTIFIER")
            .method(original.method, original.body)
            .build()

        return chain.proceed(authenticatedRequest)
    }
}
