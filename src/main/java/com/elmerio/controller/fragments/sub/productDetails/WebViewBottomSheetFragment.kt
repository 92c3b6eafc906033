/*
 * Shows an HTML body, passed in the arguments under "html_body", inside a bottom-sheet WebView.
 * The body is loaded with custom CSS once the view exists. Scripts, DOM storage, automatic images
 * and mixed content are enabled before loading, so the page gets these settings from the start.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import app.util.loadPageWithCustomCSS
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_more_details_web_view.*

class WebViewBottomSheetFragment : BaseBottomSheetFragment() {

    // Read lazily, on first use, from the arguments. It is null when there are no arguments or the
    // key is missing.
    private val htmlBody by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getString("html_body")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_more_details_web_view, container, false)

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        web_view.apply {
            settings.domStorageEnabled = true
            settings.javaScriptEnabled = true
            settings.loadsImagesAutomatically = true
            // Compatibility mode lets the WebView decide which insecure subresources an HTTPS page
            // may still load.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            // When no body was passed, the WebView stays empty.
            htmlBody?.let { loadPageWithCustomCSS(it) }
        }
    }
}
