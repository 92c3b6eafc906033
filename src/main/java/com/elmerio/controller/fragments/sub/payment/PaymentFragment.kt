/*
 * Hosts the payment page in a custom web view and wires the page's callbacks back into this
 * fragment. On a first load, onCreateView sets isFirstLoad, and onViewCreated then attaches the
 * page client, the title and file-chooser client, and a script bridge, and loads the URL from the
 * arguments. Activity results feed data back to the page: request 100 hands chosen files to the
 * pending file callback, and request 200 dispatches a location-resolved event into the page
 * script. onStart shows ads that match the current page, and onDestroyView hides them again.
 */
package com.elmerio.controller.fragments.sub.payment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import androidx.lifecycle.ViewModelProvider
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.payment.webview.callbacks.FileChooserLauncher
import app.payment.webview.callbacks.PageLoadListener
import app.payment.webview.callbacks.PaymentEventListener
import app.payment.webview.callbacks.TitleSetter
import app.prefs.AdsStore
import app.util.dispatchFragmentFunction
import app.util.setLog
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.webEvents.ElmerioWebEventWithData
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.webVuw.WebVuw
import web.client.NoOpValueCallback
import web.client.SallaWebViewClient
import web.client.TitleChromeClient

/**
 * Shows the payment page in a web view whose root view is kept in the view model, so the page is
 * only loaded once per view model and survives view recreation, other than for a configuration change.
 */
class PaymentFragment :
    BaseFragment(),
    SwipeRefreshLayout.OnRefreshListener {
    /**
     * Scoped to this fragment, so rootView and paymentUrl outlive each view recreation until the
     * fragment itself is gone.
     */
    val viewModel: PaymentViewModel by lazy { ViewModelProvider(this).get(PaymentViewModel::class.java) }

    var pendingTimestamp: Long = 0
    var pendingFlag: Boolean = false
    var adShown: Boolean = false
    /**
     * Waits for the request-100 result and is cleared after one delivery, so each callback
     * receives exactly one value.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Written by onCreateView and read by onViewCreated, so it must be set before onViewCreated
     * decides whether to wire and load the page.
     */
    var isFirstLoad = false

    companion object PaymentArgs {
        /**
         * onStart reads "is_from_payment" and onViewCreated reads "payment_url", so these keys
         * must stay in step with those reads.
         */
        fun createArguments(
            title: String,
            paymentUrl: String,
            isFromPayment: Boolean,
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("the_title", title)
            bundle.putBoolean("is_from_payment", isFromPayment)
            bundle.putString("payment_url", paymentUrl)
            return bundle
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        intent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, intent)

        // This runs whatever the result code is; parseResult yields null on a cancelled pick, and
        // the page's callback still receives that null.
        if (requestCode == 100) {
            val callback = filePathCallback ?: return
            callback.onReceiveValue(
                WebChromeClient.FileChooserParams.parseResult(
                    resultCode,
                    intent,
                ),
            )
            // Cleared so that a later request-100 result cannot hit an already-consumed callback.
            filePathCallback = null

            context?.let {
                it.setLog("upload_transaction_image")
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 200) {
            val coordinatesArray = intent?.getDoubleArrayExtra("latLng") ?: return
            // Exactly two values are expected, latitude first and longitude last; any other size
            // is ignored silently.
            if (coordinatesArray.size != 2) return

            val lat = coordinatesArray.first()
            val lng = coordinatesArray.last()
            val elmerioWebView = view?.findViewById<WebVuw>(R.id.theView)
            elmerioWebView?.let {
                // For example, lat 24.7 and lng 46.6 build the script
                // Elmerio.event.createAndDispatch('mobile::checkout.location-resolved',
                // {'lat':24.7,'lng':46.6}).
                val latLng = "{'lat':$lat,'lng':$lng}"
                val scriptText =
                    String.format(
                        "Elmerio.event.createAndDispatch('%s', %s)",
                        "mobile::checkout.location-resolved",
                        latLng,
                    )
                // The script's return value is discarded.
                it.webView.evaluateJavascript(scriptText, NoOpValueCallback)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The root view is kept in the view model so the loaded page is reused
        return if (viewModel.rootView == null) {
            viewModel.rootView = inflater.inflate(R.layout.fragment_payment, container, false)
            isFirstLoad = true
            viewModel.rootView
        } else {
            // A reused view already has its clients attached and its page loaded, so onViewCreated
            // must skip setup.
            isFirstLoad = false
            viewModel.rootView
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the ShowAd dispatch in onStart.
        listener?.let {
            dispatchFragmentFunction(it, FragmentFunctionType.HideAd)
        }
        // A configuration change recreates the activity, so the kept view is dropped and set up again.
        if (activity?.isChangingConfigurations == true) viewModel.rootView = null
    }

    override fun onRefresh() {
        // The refresh listener is registered only on a first load; a reused root view keeps that
        // registration.
        view?.findViewById<WebVuw>(R.id.theView)?.refresh()
    }

    override fun onStart() {
        super.onStart()

        val list = AdsStore.getInstance().loadAds(requireContext())
        list.forEach { model ->
            val page = if (arguments?.getBoolean("is_from_payment", false) == true) "thankYou" else "payment"
            // For example, pages ["all"] with closeIn ["payment"] on the payment page is in
            // context but not dismissable, so no ad is shown.
            val isOnContext = model.pages?.contains("all") == true || model.pages?.contains(page) == true
            val dismissable = model.closeIn.contains(page).not()
            if (isOnContext && dismissable) {
                model.currentPage = page
                listener?.onFunctionCall(FragmentFunctionType.ShowAd, model)
            }
        }
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // All setup is skipped for a reused root view, so clients, the bridge and the page are
        // attached once per kept view.
        if (isFirstLoad) {
            // Throws if the "payment_url" argument is missing.
            viewModel.paymentUrl = arguments?.getString("payment_url")!!
            view.findViewById<WebVuw>(R.id.theView).swipeRefresh.setOnRefreshListener(this)
            view.findViewById<WebVuw>(R.id.theView)
                ?.let { theView -> theView.webView.webViewClient = SallaWebViewClient(theView.webView, PageLoadListener(this)) }
            view.findViewById<WebVuw>(R.id.theView)?.let { theView ->
                theView.webView.webChromeClient = TitleChromeClient(
                    TitleSetter(this),
                    FileChooserLauncher(this)
                )
            }
            // Exposes a script object named "Android" to the page, and its events reach
            // PaymentEventListener.
            view.findViewById<WebVuw>(R.id.theView)?.let { theView -> theView.webView.addJavascriptInterface(ElmerioWebEventWithData(PaymentEventListener(this)), "Android") }
            view.findViewById<WebVuw>(R.id.theView)
                ?.let { theView -> theView.loadUrlWithHeaders(viewModel.paymentUrl) }
        }
    }
}
