/*
 * Decides what to do with a URL the payment web view reports, by testing substrings in a fixed
 * order, so the first match wins. Payment URLs load in place once, and complaint and share-type
 * URLs open outside the app.
 */
package app.payment.web

import android.webkit.WebView
import app.util.setLog
import app.util.openExternalUrl
import com.elmerio.controller.bottomSheet.PaymentSheetViewModel
import com.elmerio.model.enums.FragmentFunctionType

/**
 * Reacts to a URL reported by the payment web view.
 */
internal class UrlNavigationRunnable(
    private val owner: WebUrlHandler,
    private val url: String?,
    private val webView: WebView?
) : Runnable {

    override fun run() {
        val fragment = owner.fragment

        if (url == null) return

        // A payment URL is loaded and stored only while the stored paymentUrl has no "payment" in
        // it. Once one is stored, later payment URLs are ignored.
        if (url.contains("payment")) {
            if ((fragment.viewModel as PaymentSheetViewModel).paymentUrl.contains("payment").not()) {

                webView?.loadUrl(url)

                with(fragment.viewModel as PaymentSheetViewModel) {
                    paymentUrl = url
                }
            }
        } else if (url.contains("complaint.shop.example")) {
            webView?.stopLoading()

            fragment.context?.let {
                it.setLog("click_complaint")
            }

            fragment.context?.let { it.openExternalUrl(url) }

        } else if (url.contains("thankyou")) {
            // The flag becomes true on the first thankyou URL, so the dismiss callback runs once
            // while it stays set.
            if (!fragment.pendingFlag) {
                fragment.pendingFlag = !fragment.pendingFlag
                fragment.onDismissCallback?.invoke()
            }

        }else if (url.contains("tel:")) {
            webView?.stopLoading()

            // Passes everything after the first "tel:" to the listener. For "tel:123" that is
            // "123".
            fragment.listener?.onFunctionCall(
                FragmentFunctionType.TEL,
                url.split("tel:")[1],
            )

        } else if (url.contains("/p/").not() &&
            (url.contains("whatsapp")
            || url.contains("twitter")
            || url.contains("facebook")
            || url.contains("sms")
            || url.contains("telegram")).not()) {

        } else {
            // Reached by URLs that contain "/p/" or name whatsapp, twitter, facebook, sms or
            // telegram. Loading is stopped and the URL opens externally.
            webView?.stopLoading()
            fragment.context?.let { it.openExternalUrl(url) }
        }
    }
}
