/*
 * Shows one menu category's products in a paged staggered grid and opens a details sheet when a
 * product is tapped. The inflated view, adapter, pagination and loading flag live in
 * ProductsRestaurantViewModel, so they outlive the fragment's view. A category page bundled in the
 * arguments is shown straight away; otherwise pages are requested, and scrolling near the end asks
 * for the next page until the pagination has no next link. applyProducts merges a page into the
 * adapter, and showProductDetails opens the sheet and caches the details in shared preferences so
 * that later taps skip the network.
 */
package com.elmerio.controller.fragments.restaurant.menu

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.auth2.StaggeredPaginationScrollListener
import app.restaurant.details.ProductsResponseHandler
import app.prefs.PrefsWriter
import app.util.castOrNull
import app.util.convertToJSONString as convertToJsonString
import app.util.isTablet
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.elmerio.controller.fragments.RestaurantBaseFragment
import com.elmerio.model.SharedMenuViewModel
import com.elmerio.model.StoreCategory
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductDetails
import com.elmerio.model.components.ProductsCategory
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.StringReader

class ProductsRestaurantFragment : RestaurantBaseFragment() {

    /**
     * Falls back to an empty StoreCategory when there are no arguments or the JSON yields no
     * object.
     */
    private val category by lazy {
        arguments?.getString("arg_object", "")?.let { args ->
            Gson().fromJson(
                args,
                StoreCategory::class.java
            )
        }
            ?: StoreCategory()
    }
    /**
     * Index of this page in the menu, published with the category to the shared menu state in
     * applyProducts.
     */
    private val position by lazy { arguments?.getInt("arg_position") ?: defaultPosition }
    /**
     * Optional preloaded first page; null makes onViewCreated fetch from the network instead.
     */
    private val productsCategory by lazy {
        return@lazy Gson().fromJson<ProductsCategory>(
            arguments?.getString("arg_products_category") ?: "",
            object : TypeToken<ProductsCategory>() {}.type
        )
            ?: return@lazy null
    }
    /**
     * Fragment-scoped, so it keeps the inflated view, adapter and pagination when the view is
     * recreated.
     */
    val productsViewModel: ProductsRestaurantViewModel by lazy { ViewModelProvider(this).get(ProductsRestaurantViewModel::class.java) }
    /**
     * Activity-scoped, so cart products and menu state are shared with the activity's other
     * fragments.
     */
    val sharedViewModel by lazy { ViewModelProvider(requireActivity()).get(SharedViewModel::class.java) }
    var detailsSheet: RestaurantProductDetailsSheetFragment? = null
    private lateinit var lManager: StaggeredGridLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflates only once per view model; later calls return the same View, keeping its list
        // and scroll position.
        if (productsViewModel.view == null) productsViewModel.view = inflater.inflate(R.layout.fragment_products_restaurant, container, false)
        return productsViewModel.view
    }

    override fun onResume() {
        super.onResume()
        // Mark products that are already in the cart ...
        if ((view?.findViewById<RecyclerView>(R.id.rv_products)?.childCount ?: 0) != 0) productsViewModel.adapter.markCartProducts(
            sharedViewModel.cartProducts)
    }

    /**
     * This may run again on the same cached View, so every setup step here must be safe to repeat.
     * A pull to refresh requests with a fresh Pagination rather than the one held in the view
     * model.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Setup swipe refresh ...
        requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)!!.let { swipe ->
            swipe.setOnRefreshListener { fetchProducts(this, pagination = Pagination()) }
        }

        // Two columns on tablets, one otherwise.
        lManager = StaggeredGridLayoutManager(
            if (context?.isTablet() == true) 2 else 1
            , StaggeredGridLayoutManager.VERTICAL)

        // Populate products category ...
        if (productsCategory == null) fetchProducts(this, pagination = productsViewModel.pagination)
        else
        lifecycleScope.launch {
            // Forcing page 1 makes applyProducts replace the adapter contents rather than append
            // to them; passing firstPage true keeps this preloaded page from being published to
            // the menu state.
            productsCategory?.pagination?.currentPage = 1
            // The preloaded pagination becomes the view model's, so scrolling continues from its
            // next link.
            productsViewModel.pagination = productsCategory?.pagination ?: Pagination()
            // The coroutine runs on the lifecycle scope, so it is cancelled if the fragment is
            // destroyed during the pause.
            delay(200)
            applyProducts(this@ProductsRestaurantFragment,
                productsCategory, true)
        }

        requireView().findViewById<RecyclerView>(R.id.rv_products)!!.let {
            it.layoutManager = lManager
            it.setHasFixedSize(true)
            it.setItemViewCacheSize(20)
            it.adapter = productsViewModel.adapter
            // Paging ...
            it.clearOnScrollListeners()
            it.addOnScrollListener(object : StaggeredPaginationScrollListener(lManager, 10) {
                override fun isLastPage(): Boolean {
                    // Paging stops once the last applied page reported no next link.
                    return productsViewModel.pagination.next == null
                }

                override fun isLoading(): Boolean {
                    return productsViewModel.loading
                }

                override fun loadMoreItems() {
                    // The loading flag blocks further triggers until applyProducts clears it. The
                    // page number is bumped in place, for example from 2 to 3, and that same
                    // Pagination object is sent with the request.
                    productsViewModel.loading = true
                    productsViewModel.pagination.currentPage++
                    fetchProducts(this@ProductsRestaurantFragment, pagination = productsViewModel.pagination)
                }
            })
        }

        // Both list pages and single product details arrive through this one listener, told apart
        // by request: 0 details, 8 and 9 lists.
        productsViewModel.listener = ProductsResponseHandler(this)
        productsViewModel.adapter.onItemClick = {
            if (it != null) {
                val context: Context = requireContext()
                // This key is shared with saveProductDetails; for example, product id 42 gives
                // "product_details_api42".
                val key = "product_details_api${it.id!!}"
                val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
                val reader = JsonReader(StringReader(preferences.getString(key, "") ?: ""))
                // Lenient mode accepts stored JSON that strict parsing would reject.
                reader.isLenient = true
                val productDetails: ProductDetails? =
                    Gson().fromJson<ProductDetails>(reader, ProductDetails::class.java).castOrNull<ProductDetails>()
                    // Get cached data, or call API again to get product details ...
                if (productDetails == null) {
                    // On a cache miss, request type 0 fetches the details, and the reply comes
                    // back through the view model's listener.
                    productsViewModel.loadProducts(
                        viewLifecycleOwner,
                        0,
                        productId = it.id ?: 0L
                    )
                }
                else showProductDetails(this@ProductsRestaurantFragment, productDetails)
            }
            else listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, getString(R.string.sold_out))
        }

        // Re-marks cart products whenever the shared cart changes, for as long as the view lives.
        sharedViewModel.cartProductsLiveData.observe(viewLifecycleOwner, Observer {
            productsViewModel.adapter.markCartProducts(it)
        })
    }

    fun saveProductDetails(productDetails: ProductDetails?) {
        // Stores the details under the same key that the item click reads, so the next tap on this
        // product opens from the cache. Both the details and their id must be non-null.
        PrefsWriter().saveObject(
            requireContext(),
            productDetails!!,
            "product_details_api${productDetails.id!!}"
        )
    }

    companion object {
        private const val defaultPosition = 0

        /**
         * Uses request type 8 for a category whose id is set and is not "offers", and type 9
         * otherwise; for example, id "offers" gives 9. The category is sent by its numeric id.
         */
        private fun fetchProducts(fragment : ProductsRestaurantFragment, cateName:String? = null, pagination: Pagination){
            fragment.productsViewModel.loadProducts(
                lifecycleOwner = fragment.viewLifecycleOwner,
                categoryId = fragment.category.numId.toString()
                , queryType = (if (fragment.category.id != null && fragment.category.id != "offers") 8 else 9),
                pagination = pagination
            )
        }


        /**
         * Does nothing when the page has no data. Otherwise it clears the loading flag and adopts
         * the page's pagination, so a reply with currentPage 1 replaces the list while page 3 is
         * appended.
         */
        fun applyProducts(fragment: ProductsRestaurantFragment,productsCategory: ProductsCategory?, firstPage : Boolean) {
            productsCategory?.data?.let {
                fragment.productsViewModel.loading = false
                fragment.productsViewModel.pagination = productsCategory.pagination ?: Pagination()
                if (fragment.productsViewModel.pagination.currentPage == 1 && !firstPage) {
                    // A fetched first page, as opposed to the bundled one, is published to the
                    // activity-scoped menu state together with this fragment's position.
                    fragment.sharedViewModel.menuLiveData.value =
                        SharedMenuViewModel(
                            fragment.position, productsCategory)
                }
                val products = arrayListOf<Product>()
                products.addAll(it)
                if (fragment.productsViewModel.pagination.currentPage == 1) {
                    fragment.productsViewModel.adapter.products.clear()
                }
                fragment.productsViewModel.adapter.products.addAll(products)
                fragment.productsViewModel.adapter.notifyDataSetChanged()
                fragment.lifecycleScope.launch {
                    fragment.productsViewModel.adapter.products.forEachIndexed { index, _ ->
                        fragment.view?.findViewById<RecyclerView>(R.id.rv_lines)?.adapter?.notifyItemChanged(index)
                    }
                }
            }
        }

        fun showProductDetails(fragment: ProductsRestaurantFragment, productDetails: ProductDetails?){
            if (productDetails == null) return
            // Without a fragment manager, nothing is shown and nothing is cached.
            fragment.fragmentManager?.let {
                val sheet = RestaurantProductDetailsSheetFragment()
                fragment.detailsSheet = sheet

                // The sheet receives the details as JSON in its arguments, flagged as coming from
                // product details.
                val productDetailsAsString = productDetails.convertToJsonString()
                val args = Bundle()
                args.putBoolean("is_from_product_details", true)
                args.putString("product_details", productDetailsAsString)
                sheet.arguments = args

                // The details are cached before the sheet is shown, so later taps on the same
                // product skip the network.
                fragment.saveProductDetails(productDetails)

                fragment.detailsSheet?.show(it, "RestaurantProductDetailsSheetFragment")
            }
        }

    }
}
