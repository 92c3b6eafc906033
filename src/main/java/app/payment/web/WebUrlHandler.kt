package app.payment.web

import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment

/**
 * Hands a URL of the web view to the main thread for handling.
 */
internal class WebUrlHandler(
    val fragment: PaymentBottomSheetFragment
) : (String?, WebView?) -> Unit {

    /**
     * A null URL is still posted and then ignored by the runnable.
     */
    override fun invoke(url: String?, view: WebView?) {
        val r = UrlNavigationRunnable(
            owner = this,
            url = url,
            webView = view
        )
        // Handling is posted to the main thread because it touches the web view and fragment.
        Handler(Looper.getMainLooper()).post(r)
    }
}
