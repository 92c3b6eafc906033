/*
 * Holds the state of a screen that shows either a product list or home-page sections, depending on
 * what the server sends. loadProducts, loadSection and addToCart start requests, and every result
 * is handed to the single onResponse callback. onDataLoaded takes a list response, resets
 * isLoading and, by the shape of the first item, either fills the shared products list or replaces
 * the sections shown by sectionAdapter. isProductFeed records which of the two kinds was loaded
 * last.
 */
package com.elmerio.controller.fragments.main.selreZo

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.prefs.CartStore
import app.repo.ProductsRequests
import app.repo.CartRequests
import app.repo.MainAPIsRequests
import app.feed.sections.HomeSectionsAdapter
import app.feed.sections.ProductListAdapter
import app.products.category.adapter.ProductsAdapter
import app.util.parseHomePageModels
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.HomePageModel
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.Product
import com.elmerio.model.components.ProductsCategory

internal class SelreZoViewModel : ViewModel() {
    internal var response: LiveData<Resource<*>>? = null
    /**
     * All request results go here; while it is null they are dropped.
     */
    internal var onResponse: ((Resource<*>) -> Unit)? = null

    var isProductFeed: Boolean? = null

    internal var query = ""

    /**
     * The same list backs productAdapter and gridAdapter, so both layouts show the same products.
     */
    internal val products = ArrayList<Product>()
    internal val productAdapter = ProductListAdapter(products).apply { setHasStableIds(true) }
    val gridAdapter = ProductsAdapter(products).apply { setHasStableIds(true) }

    val sectionAdapter = HomeSectionsAdapter().apply { setHasStableIds(true) }

    /**
     * Reads onResponse each time a result arrives, so a callback set after the request starts
     * still receives it.
     */
    internal var responseObserver = Observer<Resource<*>> { theResponse -> onResponse?.invoke(theResponse) }

    internal var isLoading = false
    internal var isRefreshing = false

    internal var headerView: View? = null
    internal var pagination = Pagination()
    internal val sortOptions = ArrayList<ProductsCategory.SortOption>()

    internal fun addToCart(reqId: Int, itemId: Long, quantity: Int, context: Context, viewLifecycleOwner: LifecycleOwner) {
        val cart = CartStore.getInstance().loadCart(context)
        // With no saved cart, cart id 0 is sent.
        CartRequests().makeRequestLiveData(reqId, cart?.cartId ?: 0L, itemId, quantity)
            .observe(viewLifecycleOwner, Observer<Resource<*>> { theResponse ->
                onResponse?.invoke(theResponse)
            })
    }

    internal fun onDataLoaded(responseListModel: ResponseListModel<JsonObject>) {
        isLoading = false

        responseListModel.data?.let { items ->

            if (!items.isNullOrEmpty()) {
                // Only the first item is checked: if it has an "id" field, every item is parsed as
                // a Product.
                if (items[0].has("id")) {
                    isProductFeed = true
                    pagination = responseListModel.pagination ?: Pagination()
                    // Page 1 replaces the list and later pages append, so page 2 adds its items
                    // after those of page 1.
                    if (pagination.currentPage == 1)
                        products.clear()
                    // Each JsonObject is turned back into a string and parsed into a Product.
                    products.addAll(ArrayList<Product>().apply { items.forEach { add(Gson().fromJson(it.toString(), Product::class.java)) } })
                    productAdapter.notifyDataSetChanged()
                } else {
                    // Lists whose first item has no "id" are read as home-page sections.
                    isProductFeed = false
                    parseHomePageModels(items).apply {
                        val sl = ArrayList<HomePageModel>(this)
                        // Sections without a type, or whose type needs an image or items that are missing, are left out
                        sl.removeAll {
                            val type = it.type ?: return@removeAll true
                            // The rule is picked by enum ordinal, so reordering the enum changes
                            // which rule applies; ordinal 2 and ordinals above 8 are always kept.
                            when (type.ordinal) {
                                0 -> it.settings.image.isNullOrEmpty()
                                1 -> it.settings.image.isNullOrEmpty()
                                3 -> it.settings.items?.toList().isNullOrEmpty()
                                4 -> it.settings.items?.toList().isNullOrEmpty()

                                5 -> it.settings.items?.toList().isNullOrEmpty()
                                6 -> it.settings.items?.toList().isNullOrEmpty()
                                7 -> it.settings.items?.toList().isNullOrEmpty()
                                8 -> it.settings.items?.toList().isNullOrEmpty()

                                else -> false
                            }
                        }
                        // The sections are replaced rather than appended, so each load shows only
                        // the latest set.
                        sectionAdapter.items.clear()
                        sectionAdapter.items.addAll(sl)
                        sectionAdapter.notifyDataSetChanged()
                    }
                }
            }
        }
    }

    /**
     * Loads the home page sections (request 0); the answer reaches onResponse through
     * responseObserver. The page is not sent: the home page has a single page.
     */
    internal fun loadProducts(page: Int, viewLifecycleOwner: LifecycleOwner) {
        MainAPIsRequests().makeRequest(0).observe(viewLifecycleOwner, responseObserver)
    }

    internal fun loadSection(type: Int, id: Long, viewLifecycleOwner: LifecycleOwner) {
        // Each call adds a new observer, and its result goes to onResponse like the other
        // requests.
        ProductsRequests().buildRequest(type, id)
            .observe(viewLifecycleOwner, Observer<Resource<*>> { theResponse ->
                onResponse?.invoke(theResponse)
            })
    }

    var searchQuery: String? = null

}
