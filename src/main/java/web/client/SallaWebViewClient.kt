package web.client

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * Web view client that reports every page the web view starts loading, with the web view, to
 * [onUrl], which may stop or redirect the load.
 */
class SallaWebViewClient(
    val webView: WebView,
    private val onUrl: (String?, WebView?) -> Unit
) : WebViewClient() {

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The default handling runs first, then onUrl; the view passed on may be null.
        super.onPageStarted(view, url, favicon)
        onUrl(url, view)
    }
}
