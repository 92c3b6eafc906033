/*
 * Shows a payment web page inside a bottom sheet and passes results from other screens back into
 * that page. setupViews expands the sheet when it is shown, sizes the web view, stores the
 * required "payment_url" argument in the view model, attaches the clients and the JavaScript
 * bridge, then loads the URL. Results from started activities arrive in onActivityResult. A
 * file-chooser result goes to the pending uploadCallback. A resolved location is sent to the page
 * as a JavaScript event.
 */
package com.elmerio.controller.bottomSheet

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.net.Uri
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elmerio.controller.fragments.NewBaseBottomSheetFragment
import androidx.databinding.DataBindingUtil
import app.databinding.WebViewBindingBase
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.webEvents.ElmerioWebEventWithData
import app.payment.web.EmptyStringCallback
import app.payment.web.FileChooserLauncher
import app.payment.web.WebEventHandler
import app.payment.web.WebUrlHandler
import app.util.LayoutSize
import app.util.getSizeInDP as getSizeInDp
import app.util.setLog
import web.client.ChromeClient
import web.client.EmptyValueCallback
import web.client.SallaWebViewClient

class PaymentBottomSheetFragment :
    NewBaseBottomSheetFragment<WebViewBindingBase, PaymentSheetViewModel>() {

    override val viewModelClass = PaymentSheetViewModel::class.java
    override fun createBinding() = DataBindingUtil.inflate<WebViewBindingBase>(layoutInflater, R.layout.sheet_fragment_payment, null, false).apply {
        lifecycleOwner = this@PaymentBottomSheetFragment
    }

    override fun setupViews() {

        // When the dialog is shown, its Material sheet container is forced fully expanded, and
        // isFitToContents=false stops the sheet from shrinking to its content height. If the
        // container is not found, nothing changes.
        dialog?.setOnShowListener {
            val bottomSheetDialog = it as BottomSheetDialog
            val parentLayout =
                bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            parentLayout?.let {
                val behaviour = BottomSheetBehavior.from(it)
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                behaviour.isFitToContents = false
            }
        }

        binding.webView.apply {
            // Full width; height is the screen height minus 80dp
            layoutParams = FrameLayout.LayoutParams(
                LayoutSize.FILL.value,
                LayoutSize.NONE.value.takeIf { it != LayoutSize.NONE.value }
                    ?: (Resources.getSystem().displayMetrics.heightPixels - this.getSizeInDp(80f)),
                0)

            // The "payment_url" argument is required: if it is missing, !! throws a
            // NullPointerException here during setupViews.
            viewModel.paymentUrl = arguments?.getString("payment_url")!!

            // URL handling and file choosing are routed back to this fragment through the handler
            // objects that receive it.
            webViewClient = SallaWebViewClient(this, WebUrlHandler(this@PaymentBottomSheetFragment))
            webChromeClient = ChromeClient(
                EmptyStringCallback,
                FileChooserLauncher(this@PaymentBottomSheetFragment)
            )

            // Page scripts reach ElmerioWebEventWithData under the global name "Android", and
            // their events are forwarded to WebEventHandler with this fragment.
            addJavascriptInterface(
                ElmerioWebEventWithData(WebEventHandler(this@PaymentBottomSheetFragment)),
                "Android"
            )
            // The page loads once the clients and the "Android" bridge above are attached.
            loadUrlWithHeaders(viewModel.paymentUrl, deepLinking = fromDeeplinking)
        }
    }

    override fun onDestroyed() {

    }

    var onDismissCallback: (() -> Unit)? = null


    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * A pending web file-chooser callback, consumed once by onActivityResult.
     */
    var uploadCallback: ValueCallback<Array<Uri>>? = null

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For request code 100 the result is parsed whatever the resultCode, so a cancelled pick
        // still reaches the page (parseResult gives null). The callback is then cleared so it is
        // not called twice. With no pending callback, nothing happens and nothing is logged.
        if (requestCode == 100) {
            uploadCallback?.let {
                val results = WebChromeClient.FileChooserParams.parseResult(resultCode, data)
                it.onReceiveValue(results)
                uploadCallback = null
                context?.setLog("upload_transaction_image")
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 200 && data != null) {
            val latLng = data.getDoubleArrayExtra("latLng")
            if (latLng != null && latLng.size == 2)
                // Dispatches, for example,
                // Elmerio.event.createAndDispatch('mobile::checkout.location-resolved',
                // {'lat':24.7,'lng':46.6}).
                binding.webView.evaluateJavascript(
                    EVENT_FORMAT.format(
                        "mobile::checkout.location-resolved",
                        "{'lat':${latLng[0]},'lng':${latLng[1]}}"
                    ),
                    EmptyValueCallback.INSTANCE
                )
        }
    }

    var pendingFlag: Boolean = false
    var onLongCallback: ((Long) -> Unit)? = null

    /**
     * Defaults to false when there are no arguments or the key is absent. It is read lazily on
     * first use, when the page loads.
     */
    val fromDeeplinking by lazy {
        arguments?.getBoolean("from_deeplinking") ?: false
    }

    companion object {
        /**
         * The first %s becomes the quoted event name, and the second is inserted raw as a
         * JavaScript object literal.
         */
        private const val EVENT_FORMAT = "Elmerio.event.createAndDispatch('%s', %s)"
    }

}
