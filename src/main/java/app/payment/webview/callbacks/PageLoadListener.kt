/*
 * Posts each reported page URL to the main looper as a UrlRouter, so routing runs on the UI thread
 * whichever thread reports the load.
 */
package app.payment.webview.callbacks

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.elmerio.controller.fragments.sub.payment.PaymentFragment

class PageLoadListener(val fragment: PaymentFragment) : (String?, WebView?) -> Unit {
    override fun invoke(url: String?, webView: WebView?) {
        Handler(Looper.getMainLooper()).post(UrlRouter(this,url,webView))
    }

}
