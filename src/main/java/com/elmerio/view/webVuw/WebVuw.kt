/*
 * Places a WebView inside a SwipeRefreshLayout within a loading container, and loads pages with
 * the same app headers as ElmerioWebVuw. The init block creates and configures the WebView, nests
 * it in the refresh layout, and adds that layout to this view. loadUrlWithHeaders and refresh both
 * act on that inner webView, and refresh also clears the refresh spinner.
 */
package com.elmerio.view.webVuw

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.prefs.CurrencyStore
import app.util.LayoutSize
import app.util.getCookies
import app.util.getToken
import com.elmerio.view.ConstraintLoadingView
import java.util.HashMap

@SuppressLint("ViewConstructor")
class WebVuw(context: Context, attrs: AttributeSet?) : ConstraintLoadingView(
    context,
    attrs
) {
    /**
     * Same header set as ElmerioWebVuw without the deeplinking flag, so a stored token is always
     * sent.
     */
    fun loadUrlWithHeaders(url: String, jsonHeaders: String = "") {
        val allHeaders = HashMap<String, String>()
        allHeaders["AppVersion"] = "4.0.0"
        allHeaders["AppOS"] = "android"

        context?.let {
            val token = it.getToken()
            if (token != null)
                allHeaders["Authorization"] = "Bearer $token"
        }
        context?.let {
            val cookies = it.getCookies()
            if (cookies != null) {
                allHeaders["cookie"] = "sss=$cookies"
            }

        }

        val currencyPref = CurrencyStore()
        allHeaders["Currency"]  = currencyPref.loadCurrency(context)

        // The inner webView created in init receives the load, because this container is not
        // itself a WebView.
        webView.loadUrl(url, allHeaders)
    }

    companion object {
        const val defaultFlag = 0

    }

    /**
     * Created once in init and kept for the view's lifetime; it is public, so callers can
     * configure it directly.
     */
    @SuppressLint("SetJavaScriptEnabled")
    val webView : WebView
    /**
     * Parent of webView, whose spinner state refresh clears.
     */
    val swipeRefresh: SwipeRefreshLayout

    init {
        webView = WebView(context).apply {
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            settings.userAgentString = "sallapp"
            settings.allowFileAccess = true
        }
        swipeRefresh = SwipeRefreshLayout(context, null).apply {
            // Width fills, and a height of 0 with weight 0.88 lets a weighted LinearLayout set the
            // height from a share of the spare space.
            layoutParams = LinearLayout.LayoutParams(LayoutSize.FILL.value, 0, 0.88f)
        }

        // Called as a static method, so it turns off remote debugging for every WebView in the
        // process.
        WebView.setWebContentsDebuggingEnabled(false)
        // The WebView is the single child whose scrolling the refresh layout watches for the pull
        // gesture.
        swipeRefresh.addView(webView)
        addView(swipeRefresh)
    }

    fun refresh() {
        // Hides the spinner before reloading, so it does not wait for the page to finish loading.
        swipeRefresh.isRefreshing = false
        webView.reload()
    }
}
