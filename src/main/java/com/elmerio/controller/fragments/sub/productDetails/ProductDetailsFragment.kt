/*
 * Shows one product's details screen: it keeps its inflated root view in a
 * ProductDetailsViewModel, fills two child fragments (product info, and comments and offers), and
 * switches the bottom bar between add-to-cart buttons and a notify-me button. On first setup it
 * prefers a product copy cached as JSON in the default preferences and falls back to the "product"
 * argument, then asks the ViewModel to fetch fresh details. While started, it shows matching ads
 * and listens for in-app "navigationEvents" broadcasts that open a page, open a category or reload
 * this product. Companion helpers add to the cart, open the option sheet or refresh the cart
 * count, and hand each result to an observer class that receives this fragment.
 */
package com.elmerio.controller.fragments.sub.productDetails

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.controller.fragments.sub.pageInfo.PageInfoFragment
import com.elmerio.controller.fragments.sub.productDetails.subControllers.CommentsAndOffersFragment
import com.elmerio.controller.fragments.sub.productDetails.subControllers.ProductInfoFragment
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import com.elmerio.widgets.ElmerioTextWithIconView
import app.productdetails.callbacks.AddToCartObserver
import app.productdetails.callbacks.CheckoutStatusObserver
import app.productdetails.callbacks.LoadingToggleClickHandler
import app.productdetails.callbacks.LoginRequiredClickHandler
import app.productdetails.callbacks.NotifyMeClickListener
import app.productdetails.callbacks.ProductDetailsObserver
import app.productdetails.callbacks.ProductDetailsResponseHandler
import app.productdetails.callbacks.RefreshAction
import app.productdetails.callbacks2.commentRequestSuccess
import app.auth2.AnalyticsEvents
import app.prefs.AdsStore
import app.prefs.CartStore
import app.repo.ProductsRequests
import app.repo.CartRequests
import app.util.GradientDrawableFactory
import app.util.castOrNull
import app.util.convertToJSONString
import app.util.dispatchFragmentFunction
import app.util.getAutomateColor
import app.util.getButtonBackgroundColor
import app.util.getSizeInDPAsFloat
import app.util.navigateToPageInfoFragment
import app.util.navigateToProductsCategoryFragment
import app.util.isHidden
import app.util.setOnSingleClickListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.StringReader

/**
 * The ViewModel outlives view recreation, so the root view, the product and both child fragments
 * kept there are reused when this fragment's view is rebuilt.
 */
class ProductDetailsFragment : BaseFragment() {

    /**
     * Created on first access and scoped to this fragment, so the observer and handler classes
     * that receive the fragment reach the same instance.
     */
    val viewModel: ProductDetailsViewModel by lazy {
        ViewModelProvider(this).get(ProductDetailsViewModel::class.java)
    }

    /**
     * Read once from the arguments; missing arguments give 0. NONE mode means no locking, so this
     * relies on single-thread access.
     */
    val productId: Long by lazy(LazyThreadSafetyMode.NONE) {
        arguments?.getLong("product_id") ?: 0L
    }


    /**
     * Set here, before onViewCreated calls fetchProductDetails, so responses reach a handler bound
     * to this instance and not to an earlier fragment that used the same ViewModel.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Initialize the callback with this fragment instance
        viewModel.responseCallback = ProductDetailsResponseHandler(this)
    }


    // True when onCreateView inflated a new view, false when it reuses the one kept in the ViewModel.
    private var freshView = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Taken before the inflate check so it records whether this call created the view;
        // onViewCreated uses it to rebuild the buttons only on a new view.
        freshView = viewModel.rootView == null
        if (viewModel.rootView == null) {
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            viewModel.rootView = inflater.inflate(
                R.layout.fragment_product_details,
                container,
                false
            )
        }

        return viewModel.rootView

    }


    override fun onDestroyView() {
        super.onDestroyView()
        // On a configuration change the cached view belongs to the activity being destroyed, so it
        // is dropped and the next onCreateView inflates a new one; otherwise the view is kept for
        // reuse.
        if (activity?.isChangingConfigurations == true) viewModel.rootView = null
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, including on return from other screens.
        AnalyticsEvents.logScreenView(javaClass.simpleName, "product_details_screen")
    }

    override fun onStart() {


        // An ad is shown when its pages contain "all" or "product" and its closeIn does not
        // contain "product". For example, pages ["all"] with an empty closeIn is shown, and null
        // pages is skipped.
        AdsStore.getInstance().loadAds(requireContext()).forEach {

            if (it.pages?.contains("all") == true || it.pages?.contains("product") == true) {
                if (!it.closeIn.contains("product")) {
                    // currentPage is set before dispatch so the listener gets the ad already
                    // marked for this page.
                    it.currentPage = "product"
                    listener?.onFunctionCall(FragmentFunctionType.ShowAd, it)
                }
            }
        }

        // Registered in onStart and unregistered in onStop, so the two must stay paired;
        // RECEIVER_NOT_EXPORTED means only broadcasts from inside the app are delivered.
        context?.registerReceiver(navigationReceiver, IntentFilter("navigationEvents"), Context.RECEIVER_NOT_EXPORTED)

        super.onStart()
    }

    override fun onStop() {
        context?.unregisterReceiver(navigationReceiver)
        // Hides whatever ad the listener is showing once the screen stops.
        listener?.dispatchFragmentFunction(FragmentFunctionType.HideAd)

        super.onStop()
    }

    private val navigationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Broadcasts without an actionName, or with an unknown one, are ignored.
            val actionName = intent.getStringExtra("actionName")
            if (actionName != null) {
                when (actionName) {
                    "pageInfo" -> {
                        // A missing page_id gives 0, which is passed on as the string "0".
                        val pageID = intent.getLongExtra("page_id", 0)
                        navigateToPageInfoFragment(
                            PageInfoFragment.createArguments(
                                getString(R.string.page_info_title),
                                pageId = pageID.toString()
                            )
                        )
                    }
                    "productsCategory" -> {
                        // Without an item_id nothing is logged and no navigation happens.
                        val categoryID = intent.getStringExtra("item_id")
                        if (categoryID != null) {
                            AnalyticsEvents.logDisplayCategory(categoryID, "product_details_screen")
                            navigateToProductsCategoryFragment(
                                ProductsCategoryFragment.buildArguments(
                                    context=requireContext(),
                                    itemId = categoryID
                                )
                            )
                        }
                    }
                    "productDetails" -> {
                        // Reloads this fragment's own productId, not an id from the intent. The
                        // observer is bound to the view lifecycle, which exists while the receiver
                        // is registered between onStart and onStop.
                        ProductsRequests()
                            .buildRequestLiveData(
                                0,
                                productID = productId,
                            ).observe(
                                viewLifecycleOwner,
                                ProductDetailsObserver(this@ProductDetailsFragment))
                    }
                }
            }


        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup runs only while the ViewModel has no product yet; after a view recreation the
        // cached productDetails is reused and the child fragments are looked up again.
        if (viewModel.productDetails == null) {
            // Cached copy of this product, stored as lenient JSON in the default preferences
            val preferences = PreferenceManager.getDefaultSharedPreferences(requireContext())
            // The key is "product_details" followed by the id, so product 42 reads
            // "product_details42"; a missing entry gives an empty string.
            val cachedJson = preferences.getString("product_details${productId}", "") ?: ""
            val reader = JsonReader(StringReader(cachedJson))
            // Lenient mode lets Gson accept JSON that strict parsing rejects.
            reader.isLenient = true
            val cached: ProductDetails? =
                Gson().fromJson<Any?>(reader, ProductDetails::class.java).castOrNull()
            if (cached != null) {
                // With a cached copy, the cached product is used at once and the fetch is made
                // with true; without one, the fetch is made with false.
                cached.let { viewModel.productDetails = cached }
                viewModel.fetchProductDetails(viewLifecycleOwner, viewModel.productDetails?.id!!, true)
                // This body runs only after the rest of onViewCreated, including the child
                // fragment commits below, and then waits a further 250 ms before pushing the
                // cached product into the children.
                lifecycleScope.launch {
                    delay(250)
                    viewModel.productDetails?.let {
                        viewModel.productInfoFragment.productDetails = it
                        viewModel.productInfoFragment.setDataForProductInfo(it)
                    }
                    // Comments and offers are passed on even when null, so the child fragment
                    // handles the empty case.
                    viewModel.commentsAndOffersFragment.commentRequestSuccess(viewModel.productDetails?.comments)
                    viewModel.commentsAndOffersFragment.setOffers(viewModel.productDetails?.specialOffer)
                }
            } else {
                viewModel.productDetails =
                    Gson().fromJson(arguments?.getString("product", "")!!, ProductDetails::class.java)
                // The !! requires the parsed product to carry an id.
                viewModel.fetchProductDetails(viewLifecycleOwner, viewModel.productDetails?.id!!, false)
            }

            // The children are stored in the ViewModel so the companion helpers and the else
            // branch below can reach them. The product info fragment gets a full JSON copy, and
            // the comments fragment gets only the id.
            viewModel.productInfoFragment = ProductInfoFragment().apply {
                arguments = Bundle().apply {
                    putString(
                        "product_details",
                        viewModel.productDetails?.convertToJSONString()
                    )
                }
            }


            viewModel.commentsAndOffersFragment = CommentsAndOffersFragment().apply {
                arguments = Bundle().apply {
                    putLong("product_id", this@ProductDetailsFragment.viewModel.productDetails?.id!!)
                }
            }


            // ! Set initial available for product details status
            val isAvailable = viewModel.productDetails?.isAvailableForProductDetails ?: false
            // A missing availability flag counts as unavailable, so the notify-me bar is shown.
            val availabilityNotify = viewModel.productDetails?.features?.availabilityNotify

            updateAddToCartButtons(
                isAvailable = isAvailable,
                availabilityNotify = availabilityNotify
            )


            // Two separate transactions, each committed asynchronously, replace whatever is in the
            // two containers of this view.
            childFragmentManager.beginTransaction().apply {
                replace(R.id.container_product_info, viewModel.productInfoFragment)
            }.commit()
            childFragmentManager.beginTransaction().apply {
                replace(R.id.container_comments_offers, viewModel.commentsAndOffersFragment)
            }.commit()


        } else {
            // After recreation, the fragment manager may already hold restored children in the
            // containers; those are preferred, and the ViewModel's instances are kept when none is
            // found.
            viewModel.productInfoFragment = (childFragmentManager.findFragmentById(R.id.container_product_info) as? ProductInfoFragment) ?: viewModel.productInfoFragment
            viewModel.commentsAndOffersFragment = (childFragmentManager.findFragmentById(R.id.container_comments_offers) as? CommentsAndOffersFragment) ?: viewModel.commentsAndOffersFragment
            // A reused view keeps its earlier visibility and listeners, so the buttons are rebuilt
            // only when the view was newly inflated.
            if (freshView) updateAddToCartButtons(
                isAvailable = viewModel.productDetails?.isAvailableForProductDetails ?: false,
                availabilityNotify = viewModel.productDetails?.features?.availabilityNotify
            )
        }
    }


    companion object {
        /**
         * Used as the fallback cart id and product id when no value is available.
         */
        const val DEFAULT_CODE : Int = 0

        /**
         * A product with null or empty options is added straight to the cart; otherwise the option
         * sheet opens so the user can pick options first.
         */
        fun openOptionsOrAddToCart(fragment: ProductDetailsFragment,needToRefresh : Boolean) {
            if (fragment.viewModel.productDetails?.options.isNullOrEmpty()) {
                // The !! throws if no product is loaded. The event is logged before the request is
                // sent.
                AnalyticsEvents.logAddToCart(fragment.viewModel.productDetails!!)
                fragment.context?.let {
                    // The cart id comes from the stored cart, falling back to 0, and the result
                    // goes to AddToCartObserver with needToRefresh.
                    CartRequests().makeRequestLiveData(
                        3,
                        CartStore.getInstance().loadCart(it)?.cartId ?: DEFAULT_CODE.toLong(),
                        fragment.viewModel.productDetails?.id ?: DEFAULT_CODE.toLong(),
                        1
                    ).observe(fragment.viewLifecycleOwner,  AddToCartObserver(it,fragment,needToRefresh))

                }
            } else {
                val productDetailsString =
                    fragment.viewModel.productDetails?.convertToJSONString()
                val productOptionBottomSheetFragment = ProductOptionBottomSheetFragment()
                productOptionBottomSheetFragment.arguments = Bundle().apply {
                    putBoolean("is_from_product_details", true)
                    putString("product_details", productDetailsString)
                }
                // Only in refresh mode is the loader hidden and a RefreshAction attached, so the
                // sheet can call back into this fragment.
                if (needToRefresh){
                    fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.HideLoader)
                    productOptionBottomSheetFragment.refreshAction = RefreshAction(fragment)
                }
                // Shown on the activity's fragment manager and tagged with the sheet's class name.
                productOptionBottomSheetFragment.show(
                    fragment.requireActivity().supportFragmentManager,
                    ProductOptionBottomSheetFragment::class.java.name
                )
            }
        }
        /**
         * Uses the stored cart id, or 0 without a cart, and delivers the result to
         * CheckoutStatusObserver. Nothing happens while the fragment has no context.
         */
        fun refreshCartCount(fragment: ProductDetailsFragment) {
            fragment.context?.let {
                CartRequests().makeRequestLiveData(
                    1,
                    CartStore.getInstance().loadCart(it)?.cartId ?: 0.toLong()
                ).observe(
                    fragment.viewLifecycleOwner, CheckoutStatusObserver(fragment)
                )
            }
        }

        /**
         * "product_id" is read by productId and "product" by the fallback in onViewCreated;
         * "the_title" is not read by the code shown.
         */
        fun newArguments(title: String, pid: Long, convertToJSONString: String): Bundle {
            return Bundle().apply {
                putLong("product_id", pid)
                putString("the_title", title)
                putString("product", convertToJSONString)
            }
        }

    }

    /**
     * Instance shortcuts so callback classes holding the fragment can call the companion helpers.
     */
    fun openOptionsOrAddToCart(needToRefresh: Boolean) = openOptionsOrAddToCart(this, needToRefresh)

    fun refreshCartCount() = refreshCartCount(this)

    /**
     * Available: the notify-me view is hidden, the buy container is shown, and add-to-cart is
     * styled with an 8dp corner and wired. Unavailable: the buy container is hidden and the
     * notify-me view is shown. Every lookup is null-safe, so nothing happens without a view.
     */
    fun updateAddToCartButtons(isAvailable: Boolean, availabilityNotify: ProductDetails.AvailabilityNotify?) {
        if (isAvailable) {

            val addToCartUI = view
            view?.findViewById<View>(R.id.view_notify_me_button)?.let { it.isHidden(true) }
            val buyContainer =
                addToCartUI?.findViewById<LinearLayout>(R.id.container_add_to_cart)
            if (buyContainer != null) {
                buyContainer.isHidden(false)
            }
            val addToCartBtn =
                addToCartUI?.findViewById<ElmerioTextView>(R.id.btn_add_to_cart)
            addToCartBtn?.apply {
                background = GradientDrawableFactory.createGradient(
                    corner = this.getSizeInDPAsFloat(8F),
                    solidColor = getButtonBackgroundColor()
                )
                this.setOnSingleClickListener(LoadingToggleClickHandler(this@ProductDetailsFragment))
            }
            // A null or false quickBuy leaves the quick-buy button as the layout or an earlier
            // call left it.
            viewModel.productDetails?.features?.quickBuy.let {
                if (it == true) {
                    val btnQuickBuy =
                        addToCartUI?.findViewById<ElmerioTextView>(R.id.btn_quick_buy)
                    if (btnQuickBuy != null) {
                        btnQuickBuy.background =
                            GradientDrawableFactory.createGradient(
                                corner = btnQuickBuy.getSizeInDPAsFloat(8F),
                                solidColor = getAutomateColor()
                            )
                        btnQuickBuy.isHidden(false)

                        btnQuickBuy.setOnSingleClickListener(LoginRequiredClickHandler(btnQuickBuy,this@ProductDetailsFragment))
                    }
                }
            }

        } else {
            val addToCartUI = view
            val addToCartContainer =
                addToCartUI?.findViewById<LinearLayout>(R.id.container_add_to_cart)
            addToCartContainer?.apply { isHidden(true) }
            view?.findViewById<View>(R.id.view_notify_me_button)?.let {
                it.isHidden(false)
                val notifyMeButton = it.findViewById<ElmerioTextWithIconView>(R.id.btn_submit)
                notifyMeButton?.apply {
                    // The notify-me submit button uses an 18dp corner, against 8dp for the buy
                    // buttons.
                    background = GradientDrawableFactory.createGradient(
                        corner = this.getSizeInDPAsFloat(18F),
                        solidColor = getButtonBackgroundColor()
                    )
                }
            }

            // With availabilityNotify present, the submit button is shown and wired; without it,
            // the button is hidden while the notify-me view stays visible.
            if (availabilityNotify != null) {
                view?.findViewById<View>(R.id.view_notify_me_button)?.let {
                    val submitButton = it.findViewById<ElmerioTextWithIconView>(R.id.btn_submit)
                    submitButton?.isHidden(false)
                    submitButton?.setOnClickListener (NotifyMeClickListener(this))
                }

            }else{
                view?.findViewById<View>(R.id.view_notify_me_button)?.let {
                    val submitButton = it.findViewById<ElmerioTextWithIconView>(R.id.btn_submit)
                    submitButton?.isHidden(true)
                }
            }
        }
    }
}
