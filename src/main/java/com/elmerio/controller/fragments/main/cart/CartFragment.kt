/*
 * Shows the shopping cart and keeps it in step with the server through the view model.
 * onViewCreated sets up the lists, buttons and view-model handlers once per view, then calls
 * loadCart, which passes the stored cart id and the request details to viewModel.getCart. Results
 * come back through the handler objects, which call updateCart or updateCartFromResponse to refill
 * viewModel.cartProducts and refresh the adapter, badge count, total, coupon views and
 * free-shipping bar. Between onStart and onStop a broadcast receiver turns "navigationEvents"
 * intents into navigation or cart reloads, and matching ads are shown; onDestroyView hides them
 * again.
 */
package com.elmerio.controller.fragments.main.cart

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.gson.Gson
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.controller.fragments.sub.productDetails.ProductOptionBottomSheetFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.CartModel
import com.elmerio.model.PaymentMethodModel
import com.elmerio.model.ResponseModel
import com.elmerio.model.SelectedOption
import com.elmerio.model.UpdateCartModel
import com.elmerio.model.appArchitecture.AppData
import com.elmerio.model.appArchitecture.enums.ScreenType
import com.elmerio.model.components.order.Price
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.model.singleton.AppSettingsHolder
import com.elmerio.mokabalalwancom.R
import app.cart.adapters.PaymentMethodsAdapter
import app.cart.handlers.CartItemRemoveHandler
import app.cart.handlers.CartItemUpdateHandler
import app.cart.handlers.CartProductDetailsHandler
import app.cart.handlers.CartProductSelectHandler
import app.cart.handlers.CartRefreshHandler
import app.cart.handlers.CartResponseHandler
import app.auth2.AnalyticsEvents
import app.prefs.AdsStore
import app.prefs.CartStore
import app.prefs.PreferencesStore
import app.util.GradientDrawableFactory
import app.util.convertToJSONString
import app.util.castOrNull
import app.util.dispatchFragmentFunction
import app.util.formatPrice
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDP
import app.util.getSizeInDPAsFloat
import app.util.compatColor
import app.util.isGuestMode
import app.util.navigateToPageInfoFragment
import app.util.navigateToProductsCategoryFragment
import app.util.setAutomateTypeface
import app.util.isHidden
import kotlinx.android.synthetic.main.fragment_cart.*
import ui.decoration.SpacingDecoration
import java.io.File
import java.util.Locale

class CartFragment : BaseFragment() {

    /**
     * Scoped to the fragment rather than its view, so the cart, product list, coupon and adapter
     * held here outlive onDestroyView and are reused when the view is rebuilt.
     */
    val viewModel by lazy {
        ViewModelProvider(this).get(CardViewModel::class.java)
    }

    /**
     * Registered only between onStart and onStop, so events sent while the fragment is stopped are
     * not received.
     */
    private val navigationReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {

            // Unknown or missing action names do nothing. A missing "product_id" becomes 0 for the
            // details request. A missing "page_id" becomes defaultIndex, giving the page id "0".
            // "cartAssignSuccess" reloads the cart with request type 1.
            when (intent.getStringExtra("actionName")) {
                "productsCategory" -> {
                    // Navigation and the analytics call happen only when "item_id" is present.
                    val id = intent.getStringExtra("item_id")
                    id?.let {
                        AnalyticsEvents.logDisplayCategory(id,"cart_screen")
                        val data = ProductsCategoryFragment.buildArguments(itemId = id, context = context)
                        navigateToProductsCategoryFragment(data)
                    }
                }
                "productDetails" -> viewModel.getProductDetails(
                    intent.getLongExtra(
                        "product_id",
                        0L
                    ),
                    this@CartFragment.viewLifecycleOwner
                )
                "pageInfo" -> navigateToPageInfoFragment(
                    PageInfoFragment.createArguments(
                        getString(R.string.page_info_title),
                        intent.getLongExtra("page_id", defaultIndex.toLong()).toString()
                    )
                )
                "cartAssignSuccess" -> loadCart(1)
            }
        }
    }

    companion object {
        /**
         * Fallback page id used by the receiver when a "pageInfo" intent carries no "page_id".
         */
        val defaultIndex = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Not attached to the container here; the fragment manager adds the view, and synthetic
        // accessors such as rv_cart resolve against it.
        return inflater.inflate(R.layout.fragment_cart, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the ShowAd calls in onStart, so an ad shown for the cart is told to hide once
        // the view is gone.
        listener?.dispatchFragmentFunction(FragmentFunctionType.HideAd)
    }

    override fun onResume() {
        super.onResume()
        AnalyticsEvents.logScreenView("CartFragment","cart_screen")
    }
    override fun onStart() {
        // An ad is shown when its pages list contains "all" or "cart" and its closeIn list does
        // not contain "cart". Ads with a null pages list are skipped, and currentPage is set
        // before the ad is handed on.
        AdsStore.getInstance().loadAds(requireContext()).forEach { ad ->
            if (ad.pages?.contains("all") == true || ad.pages?.contains("cart") == true) {
                if (ad.closeIn.contains("cart").not()) {
                    ad.currentPage = "cart"
                    listener?.onFunctionCall(FragmentFunctionType.ShowAd, ad)
                }
            }
        }
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver. The
        // matching unregister is in onStop.
        context?.registerReceiver(navigationReceiver, IntentFilter("navigationEvents"), Context.RECEIVER_NOT_EXPORTED)

        listener?.onFunctionCall(FragmentFunctionType.SetUpActionBar, false)

        // Set title depending on the theme.
        val title = if (AppSettingsHolder.singletonAppData.themeType == AppData.ThemeType.default) {
            // With the default theme the title is the text of the tab bar's Cart tab, or null when
            // there is no such tab. Other themes use the order-summary string.
            AppSettingsHolder.singletonAppData.tabBar?.tabs?.find { it.type == ScreenType.Cart }?.text
        } else {
            getString(R.string.order_summary)
        }
        listener?.onFunctionCall(FragmentFunctionType.SetTitle, title)

        super.onStart()
    }

    override fun onStop() {
        // Must stay paired with the registration in onStart, because unregistering a receiver that
        // is not registered throws.
        context?.unregisterReceiver(navigationReceiver)
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The layout manager is null only on a freshly inflated view, so this block wires lists,
        // listeners and handlers once per view. The loadCart call at the end runs every time.
        if (rv_cart.layoutManager == null) {
            rv_cart.layoutManager = LinearLayoutManager(rv_cart.context)
            // Puts an 8 dp gap on all four sides of each cart row.
            val cartSpacing = rv_cart.getSizeInDP(8f)
            rv_cart.addItemDecoration(
                SpacingDecoration(
                    intArrayOf(cartSpacing, cartSpacing, cartSpacing, cartSpacing)
                )
            )

            // The adapter comes from the view model, so it keeps its data across view recreation.
            rv_cart.adapter = this@CartFragment.viewModel.cartAdapter

            // Setup payment methods layout manager.
            with(rv_payment_methods) {
                // Payment-method items wrap onto new lines and are centred on each line.
                val flexboxLayoutManager = FlexboxLayoutManager(context).apply {
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.CENTER
                }
                layoutManager = flexboxLayoutManager

                val preferences = PreferencesStore.instanceLazy.value.getPreferences(context)
                val gson = Gson()
                // The preference holds JSON objects joined by a fixed separator, and each piece is
                // parsed with Gson. An empty or missing preference splits into no pieces. If the
                // cast to ArrayList fails, the adapter gets an empty list.
                val paymentMethods = TextUtils.split(
                    preferences.getString("payment_methods", ""),
                    "\u201a\u2017\u201a"
                ).toList()
                    .map { gson.fromJson(it, PaymentMethodModel::class.java) }
                    .castOrNull<ArrayList<PaymentMethodModel>>() ?: arrayListOf()

                // Stable ids let the RecyclerView match items by id across changes.
                adapter = PaymentMethodsAdapter(paymentMethods).apply {
                    setHasStableIds(true)
                }

                val padding = getSizeInDP(8f)
                addItemDecoration(
                    SpacingDecoration(
                        intArrayOf(padding, padding, padding, padding)
                    )
                )
            }

            btn_add_cart.background = GradientDrawableFactory.createGradient(
                solidColor = getButtonBackgroundColor(),
                corner = btn_add_cart.getSizeInDPAsFloat(8f)
            )

            btn_add_cart.setOnClickListener {
                // Signed-in users reload the cart with request type 1. Guests get a login toast
                // and are sent to the auth screen instead.
                if (it.context.isGuestMode().not()) {
                    loadCart(1)
                } else {
                    listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.please_login))
                    listener?.onFunctionCall(FragmentFunctionType.OpenAuthActivity, null)
                }
            }

            swipe_refresh.setOnRefreshListener {
                loadCart(4)
                // The spinner is cleared at once, without waiting for the reload to finish.
                swipe_refresh.isRefreshing = false
            }

            // The handlers are kept on the view model and given this fragment. updateCart and
            // updateCartFromResponse copy them onto the adapter, so they must be set before either
            // runs, as they are before the updateCart call below.
            viewModel.onDetailsLoaded = CartResponseHandler(this@CartFragment)
            viewModel.onCartUpdated = CartItemUpdateHandler(this@CartFragment)
            viewModel.onItemIdSelected = CartItemRemoveHandler(this@CartFragment)
            viewModel.onClear = CartRefreshHandler(this@CartFragment)
            viewModel.onProductSelected = CartProductDetailsHandler(this@CartFragment)
            viewModel.onCartProductSelected = CartProductSelectHandler(this@CartFragment)

            view_delivery_progress.background = GradientDrawableFactory.createGradient(
                solidColor = Color.WHITE,
                corner = view_delivery_progress.getSizeInDPAsFloat(8f)
            )
            tv_for_free_shipping.setAutomateTypeface()
            delivery_progress.progressColor = getAutomateColor()
            // Draws whatever cart the view model already holds, possibly null, before the reload
            // returns. A null cart shows the empty state and skips the free-shipping bar.
            updateCart(viewModel.cart)

            btn_add_coupon.setOnClickListener {
                val addCouponBottomSheetFragment = AddCouponBottomSheetFragment().apply {
                    // The sheet's apply callback stores the chosen name on the view-model coupon.
                    // It then reloads with request type 11, sending an empty string if the name is
                    // null.
                    onApplyListener = {
                        viewModel.coupon.name = it
                        loadCart(11, coupon = viewModel.coupon.name ?: "")
                    }

                    val bundle = Bundle()
                    // Pre-fills the sheet with the coupon currently held by the view model.
                    bundle.putString("coupon", viewModel.coupon.name)
                    arguments = bundle
                }
                addCouponBottomSheetFragment.show(childFragmentManager, "AddCouponBottomSheetFragment")
            }
            // Runs after updateCart, so coupon views start hidden even when the cached cart has a
            // coupon. They reappear when the next cart with a coupon is drawn.
            toggleCouponViews(false)

            btn_remove_coupon.setOnClickListener {
                // Request type 12 is sent with an empty coupon string.
                loadCart(12)
            }
        }
        loadCart(4)
    }

    /**
     * Loads cart iems
     */
    fun loadCart(
        type: Int,
        productId: Long = 0L,
        note: String = "",
        quantity: Int = 1,
        selectedOptions: ArrayList<SelectedOption> = arrayListOf(),
        imageFile: File? = null,
        imageName: String = "",
        coupon: String = ""
    ) {
        // The cart id comes from the locally stored cart, or 0 when none is stored. The other
        // arguments pass through unchanged, with the defaults above used when a request needs only
        // a type.
        viewModel.getCart(
            lifecycleOwner = this,
            type = type,
            cartId = CartStore.getInstance().loadCart(requireContext())?.cartId ?: 0L,
            quantity = quantity,
            productId = productId,
            note = note,
            imageName = imageName,
            imageFile = imageFile,
            selectedOptions = selectedOptions,
            coupon = coupon
        )
    }

    /**
     * Updates cart view based on an update cart response
     *
     * @param response the response to be used to feed the view with.
     */
    fun updateCartFromResponse(response: ResponseModel<UpdateCartModel>?) {
        // A null response or null data leaves cartItems null, which is treated as an empty list
        // below.
        val cartItems = response?.data?.items
        viewModel.cartAdapter.onCartUpdated = viewModel.onCartUpdated
        viewModel.cartAdapter.onItemIdSelected = viewModel.onItemIdSelected
        viewModel.cartAdapter.onClear = viewModel.onClear
        viewModel.cartAdapter.onProductSelected = viewModel.onProductSelected
        viewModel.cartProducts.clear()
        viewModel.cartProducts.addAll(cartItems ?: arrayListOf())
        // Called after the list is refilled, so it sees the new items.
        viewModel.assignSkus()
        // The empty state is shown only when there are no items.
        cart_empty_state?.isHidden((cartItems ?: arrayListOf()).isNotEmpty())

        // The stored count is the number of cart lines, not the sum of their quantities.
        CartStore.getInstance().updateCartCount(requireContext(), viewModel.cartProducts.size)
        listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateBadgeCounter)
        viewModel.cartAdapter.notifyDataSetChanged()

        tv_cart_total.text = response?.data?.cartTotal?.formatWithCheck()
        val freeShipping = response?.data?.freeShipping
        // The non-null assertions expect a response with data and a cart total; a null in any of
        // them throws a NullPointerException.
        updateFreeShippingProgress(freeShipping, response!!.data!!.cartTotal!!)
    }

    fun openProductOptions(cartProduct: CartModel.CartProduct) {
        ProductOptionBottomSheetFragment().apply {
            // Changes made in the sheet come back as an update-cart response and are drawn through
            // updateCartFromResponse.
            onCartUpdated = { updateCartFromResponse(it) }
            // The cart product travels to the sheet as a JSON string under "cart_model", with
            // "is_from_product_details" set to false.
            val cartModel = cartProduct.convertToJSONString()
            arguments = Bundle().apply {
                putBoolean("is_from_product_details", false)
                putString("cart_model", cartModel)
            }

            // The host context is cast to FragmentActivity and its manager is used, so the sheet
            // belongs to the activity rather than to this fragment.
            show(
                (this@CartFragment.context as FragmentActivity).supportFragmentManager,
                ProductOptionBottomSheetFragment::class.java.name
            )
        }
    }

    /**
     * Updates cart view based on a cart model
     *
     * @param cartModel the cart model to be used to feed the view with.
     */
    fun updateCart(cartModel: CartModel?) {
            // Stored first, so a later view rebuild can redraw the same cart through
            // updateCart(viewModel.cart).
            viewModel.cart = cartModel
            val cartItems = cartModel?.items
            viewModel.cartAdapter.onCartUpdated = viewModel.onCartUpdated
            viewModel.cartAdapter.onItemIdSelected = viewModel.onItemIdSelected
            viewModel.cartAdapter.onClear = viewModel.onClear
            viewModel.cartAdapter.onProductSelected = viewModel.onProductSelected
            viewModel.cartAdapter.onCartProductSelected = viewModel.onCartProductSelected
            viewModel.cartProducts.clear()
            viewModel.cartProducts.addAll(cartItems ?: arrayListOf())
            viewModel.assignSkus()
            cart_empty_state?.isHidden((cartItems ?: arrayListOf()).isNotEmpty())

            CartStore.getInstance().updateCartCount(requireContext(), viewModel.cartProducts.size)
            listener?.dispatchFragmentFunction(FragmentFunctionType.UpdateBadgeCounter)
            viewModel.cartAdapter.notifyDataSetChanged()

            tv_cart_total.text = cartModel?.cartTotal?.formatWithCheck()
            // Cart-view analytics fire only when the cart has a total.
            cartModel?.cartTotal?.let {
                AnalyticsEvents.logViewCart(
                    it,
                    viewModel.cartProducts
                )
            }
            // Runs only for a non-null cart, and that cart must carry a total or the assertion
            // throws.
            cartModel?.let { updateFreeShippingProgress(it.freeShipping, it.cartTotal!!) }

            if (cartModel?.coupon != null) {
                // The server coupon replaces the view-model copy, so the coupon sheet is
                // pre-filled with its name the next time it opens.
                viewModel.coupon = cartModel.coupon!!
                toggleCouponViews(true)
                // A percentage coupon shows its value after a percent sign. Other coupons round
                // the value to two decimals with English digits, turn it back into a number and
                // append the cart currency. For example, 12.3456 becomes "12.35" and then 12.35,
                // while 5.0 becomes "5.00" and then prints as "5.0".
                val discount = if (cartModel.coupon!!.type == CartModel.CouponType.percentage) {
                    "%${cartModel.coupon!!.value}"
                } else {
                    "${String.format(Locale.ENGLISH, "%.2f", cartModel.coupon!!.value).toDouble()} ${cartModel.cartTotal?.currency ?: ""}"
                }
                tv_get_coupon.text = getString(R.string.congratulations_coupon) + " " + discount + " 🎉"
            } else {
                toggleCouponViews(false)
            }
    }

    fun toggleCouponViews(show: Boolean) {
        // isHidden(true) hides a view. Showing the coupon therefore hides the add button and shows
        // the coupon text and remove button, and the total turns green.
        btn_add_coupon.isHidden(show)
        tv_get_coupon.isHidden(!show)
        btn_remove_coupon.isHidden(!show)
        tv_cart_total.setTextColor(tv_cart_total.compatColor(if (show) R.color.green else R.color.default_text_color))
    }

    /**
     * Branches three ways on hasFreeShipping. True fills the bar, false shows partial progress,
     * and a null FreeShipping or null flag hides the whole panel.
     */
    private fun updateFreeShippingProgress(freeShipping: CartModel.FreeShipping?, cartTotal: Price) {
        when (freeShipping?.hasFreeShipping) {
            true -> {
                view_delivery_progress.isHidden(false)
                if (freeShipping.remainingToFreeShipping == null) {
                    tv_remaining.isHidden(true)
                } else {
                    tv_remaining.isHidden(false)
                    // When a remaining amount is still sent, the label shows the sum of the cart
                    // total and that amount.
                    val finalPrice = (cartTotal.amount!! + freeShipping.remainingToFreeShipping!!.amount!!)
                    tv_remaining.text = formatPrice(finalPrice, freeShipping.remainingToFreeShipping!!.currency!!)
                }
                tv_for_free_shipping.text = getString(R.string.free_shipping)
                delivery_progress.setProgress(100.0f)
            }
            false -> {
                view_delivery_progress.isHidden(false)
                val cartPrice = cartTotal.amount!!
                // The target is the cart total plus what remains, and progress is the total's
                // share of it. For example, a total of 60 with 40 remaining gives 100 and a bar at
                // 60 percent. The remaining amount, its currency and the total must all be
                // non-null here.
                val finalPrice = (freeShipping.remainingToFreeShipping!!.amount!! + cartTotal.amount!!)
                delivery_progress.setProgress(((cartPrice / finalPrice) * 100).toFloat())
                tv_for_free_shipping.text = getString(R.string.remainder_for_free_delivery, freeShipping.remainingToFreeShipping!!.formatWithCheck())
                tv_remaining.text = formatPrice(finalPrice, freeShipping.remainingToFreeShipping!!.currency!!)
            }
            else -> view_delivery_progress.isHidden(true)
        }
    }
}
