/*
 * A WebView that turns on DOM storage, JavaScript, a fixed user agent and file access when it is
 * built, and loads pages with app-specific request headers. loadUrlWithHeaders builds the headers
 * from the app version and OS, a stored token and cookie, and the saved currency. It then hands
 * them to loadUrl.
 */
package com.elmerio.view.webVuw

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.prefs.CurrencyStore
import app.util.getCookies
import app.util.getToken
import java.util.HashMap

@SuppressLint("ViewConstructor")
class ElmerioWebVuw(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    /**
     * When deepLinking is true, Authorization is left out even if a token exists, and the flag is
     * sent as the deeplinking header, either true or false.
     */
    fun loadUrlWithHeaders(url: String, jsonHeaders: String = "", deepLinking: Boolean = false) {
        val allHeaders = HashMap<String, String>()
        allHeaders["deeplinking"] = deepLinking.toString()
        allHeaders["AppVersion"] = "4.0.0"
        allHeaders["AppOS"] = "android"

        context?.let {
            val token = it.getToken()
            if (token != null && !deepLinking)
                allHeaders["Authorization"] = "Bearer $token"
        }
        context?.let {
            val cookies = it.getCookies()
            if (cookies != null) {
                // The stored cookie value is sent under the name sss.
                allHeaders["cookie"] = "sss=$cookies"
            }

        }
        val currencyPref = CurrencyStore()
        // Sent on every load, with the value CurrencyStore reads for this context.
        allHeaders["Currency"]  = currencyPref.loadCurrency(context)

        loadUrl(url, allHeaders)
    }

    companion object {
        const val defaultFlag = 0

    }

    init {

        // This static setting applies to every WebView in the app process, not only this one.
        setWebContentsDebuggingEnabled(false)
        settings.domStorageEnabled = true
        settings.javaScriptEnabled = true
        settings.userAgentString = "sallapp"
        settings.allowFileAccess = true
        settings.useWideViewPort = false
        settings.setLoadWithOverviewMode(true)
    }

}
