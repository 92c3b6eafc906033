/*
 * Scans barcodes through a ZXingScannerView and looks up the scanned text as a product SKU,
 * opening the product details screen for the first match. The camera is started in onResume by a
 * coroutine that waits 450 ms, registers this fragment as the result handler and then starts the
 * camera. onPause cancels that job and stops the camera, so a pause that comes during the delay
 * means the camera is never started. Each scan result reaches handleResult, whose LiveData
 * observer drives the progress indicator on main_view and either navigates or resumes the preview
 * for another scan.
 */
package com.elmerio.controller.activities.mainActivity

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import app.auth2.AnalyticsEvents
import app.network.Resource
import app.network.ResourceStatus
import app.repo.ProductsRequests
import app.util.*
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_qr_code.*
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.dm7.barcodescanner.zxing.ZXingScannerView

class QRCodeFragment : BaseFragment(), ZXingScannerView.ResultHandler {

    /**
     * Holds the delayed camera start launched in onResume so that onPause can cancel it before it
     * runs.
     */
    private var cameraStartJob: Job? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_qr_code, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Logs the qr_scan analytics event once per view creation and gives the flash button and the
     * hint label rounded backgrounds in shadow colours.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AnalyticsEvents.logEvent("qr_scan")
        btn_flash.background =
            GradientDrawableFactory.createGradient(
                corner = btn_flash.getSizeInDPAsFloat(60f),
                solidColor = btn_flash.compatColor(R.color.shadow)
            )
        // Toggles the torch by reading the scanner's current flash state and setting the opposite.
        btn_flash.setOnClickListener {
            scanner_view.setFlash(!scanner_view.flash)
        }
        tv_focus_to_read_qr_code.background =
            GradientDrawableFactory.createGradient(
                corner = tv_focus_to_read_qr_code.getSizeInDPAsFloat(8f),
                solidColor = tv_focus_to_read_qr_code.compatColor(R.color.shadow_lighter_border2)
            )
    }

    override fun onPause() {
        super.onPause()
        // Cancelling first keeps a pending start from turning the camera on after stopCamera has
        // already run.
        cameraStartJob?.cancel()
        scanner_view.stopCamera()
    }

    override fun onResume() {
        super.onResume()
        cameraStartJob = lifecycleScope.launch {
            // The wait runs in lifecycleScope, so it is cancelled when the lifecycle is destroyed
            // as well as by onPause.
            delay(450L)
            scanner_view.setResultHandler(this@QRCodeFragment) // Register ourselves as a handler for scan results.
            // Built but not passed to the scanner, which keeps its default formats.
            ArrayList<BarcodeFormat>().apply {
                add(BarcodeFormat.EAN_13)
                add(BarcodeFormat.QR_CODE)
            }
            scanner_view.startCamera()
        }
    }

    override fun handleResult(rawResult: Result?) {
        rawResult?.text
        // Sends the scanned text as productSKU; the observer is bound to viewLifecycleOwner, so
        // updates stop once the view is destroyed. The failure branches resume the preview, while
        // the success path navigates away.
        ProductsRequests().build(6, productSKU = rawResult!!.text)
            .observe(viewLifecycleOwner, Observer {
                when (it.status) {
                    ResourceStatus.SUCCESS -> {
                        main_view.hideProgress()
                        // The response data is cast to ProductsCategory; if it or its product list
                        // is null, neither the navigation nor the not-found toast happens.
                        val data = it.data as ProductsCategory?
                        data?.data?.let { products ->
                            if (products.isNotEmpty())
                                // Only the first match is opened; its id must be non-null or this
                                // throws, and a missing name is passed as empty.
                                Pair(
                                    products.component1().name ?: "",
                                    products.component1().id!!
                                ).apply {
                                        // The whole first product is serialized to JSON and passed
                                        // with its id and name; for example, a match named Milk
                                        // gives product_id set to its id, the_title set to Milk
                                        // and product set to its JSON.
                                        val productRef =
                                            products.component1().convertToJSONString()
                                        val bundle = bundleOf(
                                            "product_id" to second,
                                            "the_title" to first,
                                            "product" to productRef
                                        )
                                        // Navigates by action id from this fragment to the product
                                        // details destination, carrying the bundle above.
                                        findNavController().navigate(R.id.action_QRCodeFragment_to_productDetailsFragment, bundle)

                                    }
                            else {
                                // With an empty list, the host listener, if one is attached, shows
                                // a not-found toast, and the preview is resumed so the user can
                                // scan again.
                                listener?.onFunctionCall(
                                    functionType = FragmentFunctionType.ShowElmerioFailedToast,
                                    data = getString(R.string.this_product_not_found)
                                )
                                lifecycleScope.launch {
                                    scanner_view.resumeCameraPreview(this@QRCodeFragment)
                                }
                            }
                        }
                    }
                    ResourceStatus.ERROR -> {
                        // A failed lookup hides progress and resumes the preview so scanning can
                        // continue.
                        main_view.hideProgress()
                        scanner_view.resumeCameraPreview(this@QRCodeFragment)
                    }

                    // Loading shows the progress overlay on main_view; both success and error hide
                    // it again.
                    ResourceStatus.LOADING -> {
                        main_view.showProgress()
                    }

                    else -> {
                    }
                }
            })
    }

}
