/*
 * Shows a 3D model inside a bottom sheet web view. The "html_body" argument is inserted as the
 * model source of an inline HTML page that loads a model-viewer script. When the dialog is shown,
 * the sheet is sized from the screen metrics. The close button dismisses the sheet, and every
 * dismissal runs onDismissCallback.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import app.util.GradientDrawableFactory
import app.util.castOrNull
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import com.google.android.material.bottomsheet.BottomSheetDialog
import app.ui.BaseActivity
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioIcons

class Image3dBottomSheetFragment : BaseBottomSheetFragment() {
    /**
     * Invoked from onDismiss, so it fires both for the close button and for any other dismissal.
     */
    var onDismissCallback: (() -> Unit)? = null
    /**
     * Read once, on the main thread, in onViewCreated; a missing argument leaves it null.
     */
    private val htmlBody: String? by lazy(LazyThreadSafetyMode.NONE) { arguments?.getString("html_body") }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.fragment_3d_image, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // Sizing waits until the dialog is shown, and the content view is then re-set with
        // explicit layout params.
        dialog?.setOnShowListener { dialogInterface ->
            // The sheet height is derived from the screen width
            val screenHeight =
                (activity as BaseActivity).let { act ->
                    DisplayMetrics()
                        .apply {
                            act.windowManager.defaultDisplay.getMetrics(
                                this,
                            )
                        }.let { it.heightPixels to it.widthPixels }
                }.second.toDouble().div(1.5)

            // If the dialog is not a BottomSheetDialog, the size is left unchanged.
            dialogInterface.castOrNull<BottomSheetDialog>()?.setContentView(view, ViewGroup.LayoutParams(-1, screenHeight.toInt()))
        }

        val btnClose = view.findViewById<ElmerioIcons>(R.id.btn_close)
        btnClose.background =
            GradientDrawableFactory.createGradient(
                corner = btnClose.getSizeInDPAsFloat(60f),
                solidColor = btnClose.compatColor(R.color.transparent_gray),
            )
        // dismiss() leads to onDismiss, which runs onDismissCallback.
        btnClose.setOnClickListener { this.dismiss() }

        val webView = view.findViewById<WebView>(R.id.web_view)
        webView.settings.domStorageEnabled = true
        webView.settings.javaScriptEnabled = true
        webView.settings.loadsImagesAutomatically = true
        webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        // When there is no html_body, the web view stays empty.
        htmlBody?.let {
            val html =
                """
     <header>
    <meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0, user-scalable=no'>
    <style type="text/css">
    #viewer {
          max-height:100%;
        height:100%;
          max-width:100%;
        width:100%;
    }
    </style>
</header>
    <body>
            <script type="module" src="https://unpkg.com/@google/model-viewer/dist/model-viewer.min.js"></script>
            <model-viewer ar
            id="viewer"
                  ar-modes="webxr"
                  environment-image="neutral" auto-rotate camera-controls
                  alt="A 3D model of an astronaut."
                  src="$it"></model-viewer>
    </body>
  
    """

            // Relative references in the page resolve against the app's assets; no history URL is
            // set.
            webView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "UTF-8", null)
        }
    }
}
