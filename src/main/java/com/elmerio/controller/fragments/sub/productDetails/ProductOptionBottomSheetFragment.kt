/*
 * Shows a bottom sheet where the user picks a product's option values, uploads images and sees a
 * running total before submitting. onViewCreated picks one of three modes: quick buy, add to cart
 * from product details, or editing a product already in the cart, which restores its saved
 * selections onto the options. Two shared lists feed the adapter: optionsCopy holds every option
 * from the source, and options holds the ones currently shown, starting with the unconditional
 * ones not named "splitter". The fragment passes itself to the total, image and submit callbacks
 * it installs. Image picker results come back through onActivityResult, which uploads the file and
 * attaches the returned URL to the option whose id is optionId.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.controller.fragments.BaseBottomSheetFragment
import com.elmerio.model.CartModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.UpdateCartModel
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductOption
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.enums.FieldsType
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.widgets.ElmerioTextView

import app.network.ResourceStatus
import app.prefs.CartStore
import app.repo.CartRequests
import app.productdetails.callbacks.CartTotalUpdater
import app.productdetails.callbacks.OptionSubmitClickListener
import app.productoption.view.ProductOptionsAdapter
import app.util.GradientDrawableFactory
import app.util.castOrNull
import app.util.filterVisibleOptions
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.getSkuPrice
import app.util.resolveVisibleOptions
import app.util.isHidden
import app.util.updateAdapterList
import ui.decoration.SpacingDecoration

import com.nguyenhoanglam.imagepicker.model.Image

import java.io.File
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

import unnamed.OptionsAdapterCallback

import com.elmerio.mokabalalwancom.R

class ProductOptionBottomSheetFragment : BaseBottomSheetFragment() {

    /**
     * The stored cart's id is read once, on first use, and is 0 when there is no context, no
     * stored cart or no cart id.
     */
    private val cartIdLazy = lazy { context?.let { CartStore.getInstance().loadCart(it)?.cartId } ?: 0L }

    /**
     * These are the options the adapter currently shows; the edit-mode restore and applySkus
     * change their values and selection flags in place.
     */
    internal val options = ArrayList<ProductOption>()
    /**
     * Holds the full option set from the source, including conditional and "splitter" options; the
     * adapter receives it alongside options.
     */
    private val optionsCopy = ArrayList<ProductOption>()
    internal val adapter = ProductOptionsAdapter(options, optionsCopy)
    /**
     * Must hold the target option's id before an image picker result arrives, because
     * onActivityResult uses it as mainCartId for the upload and to find the option that gets the
     * new URL.
     */
    internal var optionId = 0L

    /**
     * Arguments carry the product and cart product as JSON strings, which are parsed on first
     * access rather than when the fragment is created.
     */
    val productDetailsLazy = lazy { Gson().fromJson(arguments?.getString("product_details") ?: "", ProductDetails::class.java) }

    val cartProductLazy = lazy { Gson().fromJson(arguments?.getString("cart_model") ?: "", CartModel.CartProduct::class.java) }

    val fromProductDetailsLazy = lazy { arguments?.getBoolean("is_from_product_details") ?: true }

    var onCartUpdated: ((cartResponse: ResponseModel<UpdateCartModel>) -> Unit)? = null

    /**
     * A non-null value switches the sheet to quick-buy mode, so it must be assigned before the
     * view is created.
     */
    var onCompleted: (() -> Unit)? = null

    /**
     * Run after the product was added to the cart, before the sheet closes.
     */
    var refreshAction: (() -> Unit)? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(R.layout.fragment_product_options, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Setting this listener here makes the dialog open at full height once it is shown.
        dialog?.setOnShowListener(PeekHeightOnShowListener)
        view.findViewById<ElmerioTextView>(R.id.tv_total_cart).text = getString(R.string.total_cost)
        view.findViewById<RecyclerView>(R.id.rv_options).apply {
            this.adapter = this@ProductOptionBottomSheetFragment.adapter
            val margin = getSizeInDP(8f)
            val marginHorizontal = getSizeInDP(4f)
            addItemDecoration(SpacingDecoration(intArrayOf(marginHorizontal, marginHorizontal, margin, margin)))
            this.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        }
        view.findViewById<ElmerioTextView>(R.id.btn_add_cart).let {
            it.background = GradientDrawableFactory.createGradient(corner = it.getSizeInDPAsFloat(8f), solidColor = getButtonBackgroundColor())
        }
        // The two image callbacks differ only in their first argument, one wired to upload and one
        // to removal.
        adapter.onTotalChanged = CartTotalUpdater(this)
        adapter.onUploadImage = OptionsAdapterCallback(0, this)
        adapter.onRemoveImage = OptionsAdapterCallback(1, this)
        // Mode precedence: quick buy wins over the from-details flag, and the cart-edit branch
        // runs only when both are off.
        if (onCompleted != null) {
            view.findViewById<ElmerioTextView>(R.id.btn_add_cart).text =
                getString(R.string.quick_buy)
            populateFromDetails(getProductDetails())
        } else if (fromProductDetailsLazy.value) {
            view.findViewById<ElmerioTextView>(R.id.btn_add_cart).text =
                getString(R.string.add_to_cart)
            populateFromDetails(getProductDetails())
        } else {
            view.findViewById<ElmerioTextView>(R.id.btn_add_cart).text =
                getString(R.string.edit_fields)
            // Edit mode needs the cart_model argument; without it the non-null assertion throws.
            val cartProduct = cartProductLazy.value!!
            val cardOptions = cartProduct.options

            // If the cart product has no options, nothing is filled in, and only the button text
            // and click listener are set.
            cardOptions?.let { res ->
                optionsCopy.apply {
                    clear()
                    addAll(res)
                }

                options.apply {
                    clear()
                    // As in populateFromDetails, only options with the Always condition whose name
                    // is not "splitter" start out visible; mapping non-matches to null and then
                    // dropping nulls works as a filter.
                    val cartOptions = cartProduct.copyOption(optionsCopy).map {
                        if (it.hasCondition == ProductOption.HasConditionEnum.Always && it.name != "splitter")
                            it
                        else null
                    }.filterNotNull()
                    addAll(cartOptions)
                }


                adapter.skus = cartProduct.skus

                // When there are no saved selections, this falls back to preselecting the values
                // of the first SKU that is in stock.
                if (cartProduct.selectedOptions.isNullOrEmpty()) {
                    applySkus(cartProduct.skus)
                } else {
                    cartProduct.selectedOptions.apply {
                        val decimalFormat =
                            NumberFormat.getNumberInstance(Locale.US) as DecimalFormat
                        // This pattern formats a number with no grouping or fraction digits, so a
                        // parsed value such as 12.0 becomes "12" and then 12L, matching value ids;
                        // a fraction is rounded, not cut off.
                        decimalFormat.applyPattern("############")

                        val selectedOptions = mutableListOf<ProductOption>()
                        // Each saved selection is matched by id against optionsCopy, not options,
                        // so the restored state lands on the full option objects; selections with
                        // no matching id are skipped.
                        this?.forEach { selected ->
                            val selectedOption = optionsCopy.find { option ->
                                option.id == selected.id
                            }
                            selectedOption?.let {
                                val inputValue = when (selectedOption.type) {
                                    FieldsType.radio.name -> {
                                        val radioValue = decimalFormat.format(selected.value).toLong()
                                        selectedOption.values?.firstOrNull { value ->
                                            value.id == radioValue
                                        }
                                    }
                                    FieldsType.checkbox.name -> {
                                        val checkBoxValue =
                                            selected.value.castOrNull<ArrayList<Any>>()
                                        checkBoxValue?.forEach { value ->
                                            val currentValue =
                                                decimalFormat.format(value).toLong()
                                            val currentOption =
                                                selectedOption.values?.firstOrNull { checkbox ->
                                                    checkbox.id == currentValue
                                                }
                                            if (currentOption != null) {
                                                currentOption.isSelected = true
                                                // The contains check keeps a checkbox value from
                                                // being added twice when the saved list repeats an
                                                // id.
                                                if (!selectedOption.inputValues.contains(
                                                        currentOption
                                                    )
                                                ) selectedOption.inputValues.add(
                                                    currentOption
                                                )
                                            }
                                        }
                                        null
                                    }
                                    FieldsType.date.name,
                                    FieldsType.datetime.name,
                                    FieldsType.time.name,
                                    FieldsType.text.name,
                                    FieldsType.textarea.name,
                                    FieldsType.number.name -> {
                                        val simpleValue = selected.value.castOrNull<ArrayList<Any>>()
                                        selectedOption.inputField =
                                            simpleValue?.get(0).toString()
                                        null
                                    }
                                    else -> null
                                }
                                inputValue?.let { opValue ->
                                    opValue.isSelected = true
                                    selectedOption.inputValues.apply {
                                        if (!this.contains(opValue)) this.add(opValue)
                                    }
                                }
                                // The option is collected even when none of its saved values
                                // matched, so it can still enter the visible list below.
                                selectedOptions.add(selectedOption)
                            }
                        }
                        // A restored option replaces the equal element in options, found through
                        // equals, or is appended, so a restored conditional option becomes visible
                        // even though the filter above excluded it.
                        selectedOptions.forEach {
                            if (options.contains(it)) {
                                options[options.indexOf(it)] = it
                            } else options.add(it)
                        }
                    }
                }

                adapter.apply {
                    this.cartProduct = cartProduct
                    // Quantity defaults to 1 when the cart product has none.
                    quantity = cartProduct.quantity ?: 1
                    productId = AppSettingsHolder.currency
                    // The base price is the sale price only when hasSpecialPrice is exactly true,
                    // and otherwise the regular price; a missing price or amount throws.
                    totalPrice =
                        (if (cartProduct.hasSpecialPrice == true) cartProduct.salePrice
                        else cartProduct.regularPrice)!!.amount!!
                    notifyDataSetChanged()
                }

                // The total label is computed from the currency, the restored options, the SKUs,
                // the quantity and the base price set just above, so the adapter must be filled in
                // first.
                view.findViewById<ElmerioTextView>(R.id.tv_cart_total).text = getSkuPrice(
                    adapter.productId,
                    options,
                    adapter.skus,
                    adapter.quantity,
                    adapter.totalPrice
                )
                // Recomputes which options are visible from the restored selections and pushes
                // that list to the adapter.
                adapter.updateAdapterList(
                    resolveVisibleOptions(options),
                    filterVisibleOptions(options, optionsCopy),
                    options
                )
            }
        }
        // The submit listener is attached in every mode, including when the cart product had no
        // options.
        view.findViewById<ElmerioTextView>(R.id.btn_add_cart)
            .setOnClickListener(OptionSubmitClickListener(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code 101 with an OK result and data is handled; every other result goes
        // straight to the superclass call.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            // Only the first picked image is uploaded, and an empty or missing list does nothing.
            val media = (data.getParcelableArrayListExtra<Image>("ImagePickerImages") ?: ArrayList()).firstOrNull()
            media?.let { image ->
                CartRequests().makeRequestLiveData(
                    9,
                    getCartId(),
                    mainCartId = optionId,
                    fileName = image.name,
                    fileData = File(image.path)
                ).observe(viewLifecycleOwner) {
                    // The observer is tied to viewLifecycleOwner, so status updates stop when the
                    // view is destroyed.
                    when (it.status) {
                        ResourceStatus.SUCCESS -> {
                            // The URL comes from the "filePath" field of the response data, and is
                            // an empty string if that field is missing.
                            val newOption =
                                CartModel.UploadedFiles(
                                    url = it.data.castOrNull<ResponseModel<JsonObject>>()?.data?.get("filePath")?.asString
                                        ?: ""
                                )
                            // If no shown option has optionId, indexOfFirst gives -1 and the
                            // uploaded file is not attached to anything.
                            options.indexOfFirst { option ->
                                option.id == optionId
                            }.takeIf { it >= 0 }?.let { position ->
                                options[position].imagesUrl.add(newOption)
                                // The adapter row notified is one past the list index, so option 0
                                // refreshes row 1.
                                adapter.notifyItemChanged(position + 1)
                            }
                        }
                        ResourceStatus.ERROR -> {
                            val error = it.data.castOrNull<BaseModel>()?.error
                            // Failures go to the host listener as a toast request that carries the
                            // server's error messages, which may be null.
                            listener?.onFunctionCall(
                                FragmentFunctionType.ShowElmerioFailedToast,
                                error?.getArrayErrorMessages()
                            )
                        }
                        ResourceStatus.LOADING -> {
                            // The progress overlay is shown while loading and hidden on DONE; both
                            // use view!!, so a status arriving without a view would throw.
                            view!!.findViewById<FrameLayout>(R.id.progressParContainer)
                                .isHidden(false)
                        }
                        ResourceStatus.DONE -> {
                            view!!.findViewById<FrameLayout>(R.id.progressParContainer)
                                .isHidden(true)
                        }
                    }
                }
            }
        }
        // The superclass call runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Used by the quick-buy and from-details modes. It needs the view to exist because of view!!,
     * which holds since it is called from onViewCreated.
     */
    private fun populateFromDetails(details: ProductDetails) {
        // A product with no options leaves the lists, prices and total label unchanged.
        details.options?.let { res ->
            optionsCopy.apply {
                clear()
                addAll(res)
            }

            options.apply {
                clear()
                // Only unconditional options not named "splitter" start out visible; conditional
                // ones stay only in optionsCopy.
                val detailsOptions = details.copyOption(optionsCopy).filter {
                    it.hasCondition == ProductOption.HasConditionEnum.Always && it.name != "splitter"
                }
                addAll(detailsOptions)
            }

            // Preselection runs after options is rebuilt, because applySkus marks values on the
            // options in that list.
            applySkus(details.skus)
            adapter.productDetails = getProductDetails()
            adapter.productId = AppSettingsHolder.currency
            // The base price is the sale price only when hasSpecialPrice is exactly true, and
            // otherwise the regular price; a missing amount throws.
            adapter.totalPrice =
                (if (details.hasSpecialPrice == true) details.salePrice
                else details.regularPrice)!!.amount!!
            adapter.notifyDataSetChanged()

            view!!.findViewById<ElmerioTextView>(R.id.tv_cart_total).text = getSkuPrice(
                AppSettingsHolder.currency,
                options,
                adapter.skus,
                adapter.quantity,
                adapter.totalPrice
            )
        }
    }

    // Preselects the option values related to the first SKU that is in stock
    private fun applySkus(skus: ArrayList<ProductDetails.Sku>?) {
        // The SKUs are stored on the adapter even when none is in stock, because the early return
        // below comes after this assignment.
        adapter.skus = skus
        if (skus != null) {
            // A missing stock quantity counts as 1, so it is treated as in stock; a SKU with
            // stockQuantity 0 is skipped. If no SKU qualifies, nothing is preselected.
            val sku = skus.firstOrNull { (it.stockQuantity ?: 1) > 0 } ?: return
            // For each shown option, only the first value whose id is among the SKU's related
            // options is selected; a value with no id is checked as 0.
            options.forEach { option ->
                option.values?.let { values ->
                    val value = values.firstOrNull { optionValue ->
                        sku.relatedOptions?.contains(optionValue.id ?: 0L) == true
                    }
                    if (value != null) {
                        // Values are added to inputValues without a duplicate check, so calling
                        // this twice on the same options would add the value twice.
                        option.inputValues.add(value)
                        value.isSelected = true
                    }
                }
            }
        }
    }

    fun getProductDetails() = productDetailsLazy.value

    /**
     * Returns 0 when no cart is stored; the value is cached after the first call.
     */
    fun getCartId() = cartIdLazy.value

    companion object

}
