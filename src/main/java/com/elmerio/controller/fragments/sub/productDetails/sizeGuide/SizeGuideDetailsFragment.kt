/*
 * Shows one size guide's HTML description in a WebView. The guide comes lazily from the
 * "content_html" argument, and its description is loaded through loadPageWithCustomCSS once the
 * settings and client are in place. Any link the page navigates to is passed to openExternalUrl
 * instead of loading inside the view.
 */
package com.elmerio.controller.fragments.sub.productDetails.sizeGuide

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.components.SizeGuides
import com.elmerio.mokabalalwancom.R

import app.util.castOrNull
import app.util.loadPageWithCustomCSS
import app.util.openExternalUrl

class SizeGuideDetailsFragment : BaseFragment() {

    private val guide by lazy {
        // Falls back to an empty SizeGuides when the argument is missing or not castable; a null
        // description then loads as an empty string.
        arguments?.getSerializable("content_html").castOrNull<SizeGuides>() ?: SizeGuides()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_size_guide_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Initialize and configure the WebView
        requireView().findViewById<WebView>(R.id.web_view).apply {
            settings.apply {
                domStorageEnabled = true
                javaScriptEnabled = true
                userAgentString = "shopapp"
                allowFileAccess = true
                useWideViewPort = true
            }

            // Set up the WebViewClient to handle URL navigation
            webViewClient = UrlOpeningWebViewClient(this)

            // Load the webpage with CSS styling
            this.loadPageWithCustomCSS(guide.description ?: "")
        }

    }


    override fun onDestroyed() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Returning true stops the WebView from loading the URL itself, so the guide stays on screen
     * while the link opens through the view's context.
     */
    class UrlOpeningWebViewClient(private val webView: WebView) : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            webView.context?.openExternalUrl(url)
            return true
        }

    }

}
