/*
 * Shows a product's options in a bottom sheet, lets the user choose values, quantity and an image
 * for an option, and sends the selection to the cart. The product arrives as JSON in the fragment
 * arguments. onViewCreated fills allOptions and displayOptions, gives them, the SKUs and the base
 * price to the adapter, and preselects the values of the first in-stock SKU. Adapter callbacks
 * update the total text, start the image picker or open an uploaded file's URL. The picker result
 * comes back in onActivityResult, which uploads the file under the remembered imageOptionId and
 * adds the returned path to that option.
 */
package com.elmerio.controller.fragments.restaurant.menu

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.model.CartModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductOption
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.widgets.ElmerioIcons
import com.elmerio.widgets.ElmerioTextView
import app.restaurant.details.AddToCartObserver
import app.product.adapter.ProductOptionsAdapter
import app.util.GradientDrawableFactory
import app.util.buildSelectedOptions
import app.util.castOrNull
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP as getSizeInDp
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat as getSizeInDpAsFloat
import app.util.getSizeInDPAsFloat
import app.util.getSkuPrice
import app.util.compatColor as getViewCompatColor
import app.util.compatColor
import app.util.isHidden as setHidden
import app.auth2.AnalyticsEvents
import app.repo.CartRequests
import app.prefs.CartStore
import app.prefs.CurrencyStore
import app.network.ResourceStatus
import com.nguyenhoanglam.imagepicker.model.Image
import com.nguyenhoanglam.imagepicker.ui.imagepicker.ImagePickerActivity
import ui.decoration.SkipFirstSpacingDecoration
import unnamed.RestaurantDetailsLambda
import unnamed.RestaurantQuantityClickListener
import io.intercom.android.sdk.R as IntercomR
import java.io.File

class RestaurantProductDetailsSheetFragment : BaseBottomSheetFragment() {

    /**
     * Obtained from the activity's ViewModelProvider, so each fragment that asks with the same
     * activity gets the same instance.
     */
    val sharedViewModel: SharedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(SharedViewModel::class.java)
    }

    /**
     * displayOptions is the filtered subset shown in the list, while allOptions keeps every option
     * of the product; both are the list objects handed to the adapter at construction and are
     * refilled in place with clear and addAll.
     */
    var displayOptions = ArrayList<ProductOption>()
    var allOptions = ArrayList<ProductOption>()
    /**
     * Set by uploadImageListener just before the picker starts and read when its result arrives;
     * it stays 0 until the first upload tap.
     */
    private var imageOptionId: Long = 0
    val adapter = ProductOptionsAdapter( displayOptions , allOptions )
    /**
     * Deserialized from the JSON string in the product_details argument on first access, then
     * reused.
     */
    val productDetails: ProductDetails by lazy {
        val details = arguments?.getString("product_details") ?: ""
        Gson().fromJson(details, ProductDetails::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_restaurant_product_options, container, false)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Handles only request code 101, the one the picker launch uses, and only on RESULT_OK;
        // any other result goes straight to super.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK){
            data?.let {
                val images = data.getParcelableArrayListExtra<Image>("ImagePickerImages") ?: arrayListOf<Image>()
                // Only the first picked image is used, and the picker is started with a limit of
                // one.
                val image = images.firstOrNull()

                image?.run {
                    // Upload request type 9 carries the stored cart's id, or 0 when no cart is
                    // stored, plus the option id, the file at the image path and its name.
                    CartRequests().makeRequestLiveData(
                        9,
                        CartStore.getInstance().loadCart(requireContext()).let { cart -> if (cart != null) cart.cartId else 0L },
                        file = imageOptionId, fileData = File(path) , fileName = name
                    ).observe(viewLifecycleOwner, Observer {
                        when (it.status) {
                            ResourceStatus.ERROR -> {
                               // The error body is cast to BaseModel when possible, and its
                               // messages go to the listener to show a failed toast.
                               val baseModel =  it.data.castOrNull<BaseModel>()
                                listener?.onFunctionCall(
                                    FragmentFunctionType.ShowElmerioFailedToast,
                                    baseModel?.error?.getArrayErrorMessages()
                                )
                            }
                            ResourceStatus.SUCCESS -> {
                               // The option is looked up again by id; if it is no longer in
                               // displayOptions, the upload response is dropped.
                               val  index = displayOptions.indexOfFirst { it.id == imageOptionId  }
                               if (index < 0) return@Observer
                               val responseModel =  it.data.castOrNull<ResponseModel<*>>()
                                // The path is read from "filePath" in the response data object and
                                // falls back to an empty string when absent.
                                val filePath = (responseModel?.data as JsonObject?)
                                    ?.get("filePath")?.asString ?: ""
                                displayOptions[index].imagesUrl.add(CartModel.UploadedFiles(url = filePath))
                                // The refreshed adapter position is one past the list index, so
                                // the option at displayOptions index 2 redraws row 3.
                                adapter.notifyItemChanged(index+1)
                            }
                            // DONE hides the loader overlay and LOADING shows it, so the overlay
                            // covers the upload while it runs.
                            ResourceStatus.DONE ->
                                requireView().findViewById<FrameLayout>(R.id.loader_container)!!
                                    .setHidden(true)
                            ResourceStatus.LOADING ->
                                requireView().findViewById<FrameLayout>(R.id.loader_container)!!
                                    .setHidden(false)
                            else -> {}
                        }
                    })
                }
            }
        }
        // super runs for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This setup runs once the dialog is shown, because it needs the dialog's bottom sheet
        // view.
        dialog?.setOnShowListener { dialog ->
            val bottomSheetDialog = dialog as BottomSheetDialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(IntercomR.id.design_bottom_sheet)

            if (bottomSheet != null) {
                val behavior = BottomSheetBehavior.from(bottomSheet)
                // A peek height equal to the full screen height in pixels makes the sheet open at
                // its full height.
                behavior.peekHeight = Resources.getSystem().displayMetrics.heightPixels
            }

            // Draws the quantity box with a 1dp dimmed border, 8dp corners and a white fill.
            requireView().findViewById<ConstraintLayout>(R.id.quantity_view)!!.apply {
                val  borderColor =  compatColor(R.color.dimmed_text)

                background = GradientDrawableFactory.createGradient(
                    getSizeInDP(1f), borderColor, getSizeInDPAsFloat(8f),
                    compatColor(R.color.white)
                )
            }

            requireView().findViewById<ConstraintLayout>(R.id.btn_add_cart)!!.apply {
                background = GradientDrawableFactory.createGradient(
                    corner = getSizeInDPAsFloat(8f),
                    strokeColor = getButtonBackgroundColor()
                )

                // The quantity sent is adapter.selectedIndex, which the +/- buttons keep from 1 up to
                // the product's max_items_per_user.
                setOnClickListener {
                    // Logged before the request is sent, so the event is recorded even if adding
                    // fails.
                    AnalyticsEvents.logAddToCart(productDetails)
                    this@RestaurantProductDetailsSheetFragment.context?.apply {
                        // Request type 8 adds the product with the option pairs built from
                        // displayOptions; with no stored cart or no product id, the !! throws.
                        CartRequests().makeRequestLiveData(
                            8,
                            CartStore.getInstance().loadCart(this)!!.cartId,
                            productId = productDetails.id!!,
                            quantity = adapter.selectedIndex,
                            optionsPairList = buildSelectedOptions(displayOptions)
                        ).observe(viewLifecycleOwner, AddToCartObserver(this, this@RestaurantProductDetailsSheetFragment))
                    }
                }
            }
        }

        // This label is replaced below by the add_to_cart text and then, when the product has
        // options, by the computed price.
        requireView().findViewById<ElmerioTextView>(R.id.tv_total)!!.apply {
              text = getString(R.string.total_cost)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_options)!!.apply {
            adapter = this@RestaurantProductDetailsSheetFragment.adapter
            // The decoration receives 4dp, 4dp, 16dp and 16dp in that order, each converted to
            // pixels.
            val defaultSpacing = getSizeInDP(16f)
            val verticalSpacing = getSizeInDP(4f)
            addItemDecoration(
                SkipFirstSpacingDecoration(
                    intArrayOf(
                        verticalSpacing,
                        verticalSpacing,
                        defaultSpacing,
                        defaultSpacing
                    )
                )
            )
            val manager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            layoutManager = manager
        }

        adapter.onTextChanged = RestaurantDetailsLambda(0, this)

        // Each price change recomputes the total from currency, shown options, SKUs, quantity and
        // base price; the callback argument is ignored.
        adapter.priceListener = { _ ->
            requireView().findViewById<ElmerioTextView>(R.id.tv_total)!!.text = getSkuPrice(adapter.selectedValue, displayOptions , adapter.skus , adapter.selectedIndex , adapter.price)
        }

        // The option id is remembered before launch so that onActivityResult knows which option
        // receives the file; code 101 matches the check there.
        adapter.uploadImageListener = { optionId ->
            imageOptionId = optionId
            startActivityForResult(
                Intent(context, ImagePickerActivity::class.java).apply {
                    putExtra("multiple", false)
                    putExtra("max_limit", 1)
                },
                101
            )
        }

        // Opens the URL of the option's most recently added upload through the listener, passing
        // null when the option or upload is missing.
        adapter.removeImageListener = { optionId ->
            listener?.onFunctionCall(
                FragmentFunctionType.OpenExternalURL,
                displayOptions.firstOrNull { it.id == optionId }?.imagesUrl?.lastOrNull()?.url,
            )
        }

        requireView().findViewById<ElmerioTextView>(R.id.tv_total)!!.apply {
            text = getString(R.string.add_to_cart)
            var finalPrices = 0.0
            val options =  productDetails .options
            // When the product has no options, the lists, the adapter and the total text are left
            // untouched.
            options?.let {
                allOptions.clear()
                allOptions.addAll(it)
                displayOptions.clear()
                // Only options that are always shown and not named "splitter" are displayed; the
                // rest remain only in allOptions.
                displayOptions.addAll(productDetails.copyOption(allOptions).filter {ss-> ss.hasCondition == ProductOption.HasConditionEnum.Always && ss.name != "splitter" })
                adapter.product = productDetails
                adapter.skus = productDetails.skus

                //select first available variant whenever product load
                adapter.skus?.let {
                    // A null stock quantity counts as 1, so a SKU with unknown stock is treated as
                    // available; with stocks 0, null, 5 the second SKU is picked.
                    val firstAvailable = it.firstOrNull {
                        (it.stockQuantity ?: 1) > 0
                    }
                    firstAvailable?.let {
                        // In each option, the first value whose id is among the SKU's
                        // relatedOptions is added to inputValues and marked selected, with a null
                        // id compared as 0; options with no match keep no selection.
                        adapter.items.forEach { option ->
                            option.values?.let {
                                val selectedValue = it.firstOrNull { value->
                                    firstAvailable.relatedOptions?.contains(value.id ?: 0L) == true
                                }
                                selectedValue?.let {
                                    option.inputValues.add(it)
                                    it.isSelected = true
                                }
                            }
                        }
                    }
                }
                adapter.selectedValue =
                    CurrencyStore.instanceLazy.loadCurrency(requireContext())
                // The base price is the sale price when hasSpecialPrice is true, otherwise the
                // regular price; a missing price or amount throws.
                finalPrices = if (productDetails.hasSpecialPrice == true) productDetails.salePrice!!.amount!!
                else productDetails.regularPrice!!.amount!!

                adapter.price = finalPrices
                // A full refresh is used because the lists, SKUs, selections and price all changed
                // together.
                adapter.notifyDataSetChanged()

                // The first total reflects the preselected SKU values and the current quantity.
                text =
                    getSkuPrice(adapter.selectedValue, displayOptions, adapter.skus, adapter.selectedIndex, adapter.price)

            }
        }

        // Both quantity buttons use the same listener class, with mode 0 for minus and mode 1 for
        // plus.
        requireView().findViewById<ElmerioIcons>(R.id.btn_sub)!!.setOnClickListener(RestaurantQuantityClickListener(0, this))
        requireView().findViewById<ElmerioIcons>(R.id.btn_add)!!.setOnClickListener(RestaurantQuantityClickListener(1, this))
    }

    companion object
}
