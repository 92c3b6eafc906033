/*
 * Routes a loaded page URL by substring tests, checked top to bottom so the first match wins. It
 * loads the first payment URL once, opens complaint pages and social or share links outside the
 * app, and hands phone numbers to the listener. On a thank-you page it hides the view and reports
 * the finished payment, and URLs matching no branch are left alone.
 */
package app.payment.webview.callbacks

import android.webkit.WebView
import androidx.navigation.fragment.NavHostFragment
import com.elmerio.controller.fragments.sub.payment.PaymentFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import app.util.setLog
import app.util.openExternalUrl
import app.util.isHidden

class UrlRouter(private val pageLoader: PageLoadListener, private val url: String?, private val webView: WebView?) : Runnable {
    override fun run() {
        url?.also {
            when {
                it.contains("payment") ->{
                    // The stored paymentUrl works as a once-only flag: after the first URL
                    // containing "payment" is loaded and stored, later ones are ignored. A URL
                    // containing both "payment" and "thankyou" also lands here.
                    if(pageLoader.fragment.viewModel.paymentUrl.contains("payment").not()) {
                        webView?.loadUrl(it)
                        pageLoader.fragment.viewModel.paymentUrl = it
                    }
                }
                it.contains("complaint.storefront.example") ->
                {
                    // Open in browser
                    webView?.stopLoading()
                    pageLoader.fragment.context?.setLog("click_complaint")
                    pageLoader.fragment.context?.openExternalUrl(it)
                }
                it.contains("thankyou") ->{
                    // Null arguments make this null rather than false. Only a fragment whose
                    // "is_from_payment" is false or absent handles the thank-you page.
                    if (pageLoader.fragment.arguments?.getBoolean("is_from_payment", false) == false) {
                        webView?.isHidden(true)
                        webView?.stopLoading()
                        pageLoader.fragment.listener?.onFunctionCall(FragmentFunctionType.UserFinishPayment, url)
                        // adShown limits navigating to a new payment fragment with this URL to
                        // once per fragment instance.
                        if (!pageLoader.fragment.adShown) {
                            pageLoader.fragment.adShown = true
                            val navigator = NavHostFragment.findNavController(pageLoader.fragment)
                            val currentDestination = navigator.currentDestination
                            if (currentDestination == null || currentDestination.id != R.id.action_global_paymentFragment_self) {
                                val bundle = PaymentFragment.createArguments("", url, true)
                                NavHostFragment.findNavController(pageLoader.fragment)
                                    .navigate(R.id.action_global_paymentFragment_self, bundle, null)
                            }
                        }
                    }
                }
                it.contains("tel:") -> {
                    webView?.stopLoading()
                    // For "tel:+123" the listener gets "+123", the text between the first and any
                    // second "tel:".
                    pageLoader.fragment.listener?.onFunctionCall(FragmentFunctionType.TEL, it.split("tel:")[1])
                }
                it.contains("/p/") || it.contains("whatsapp") || it.contains("twitter") || it.contains("facebook") || it.contains("sms") || it.contains("telegram") -> {
                    webView?.stopLoading()
                    pageLoader.fragment.context?.openExternalUrl(it)
                }
            }
        }
    }

}
