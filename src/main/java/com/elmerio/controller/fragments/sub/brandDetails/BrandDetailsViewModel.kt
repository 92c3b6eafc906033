/*
 * Keeps the brand screen's state across fragment views: the cached root view, paging data, the
 * product list and its adapter. fetchProducts requests the current page of products and observes
 * the result with a BrandProductsObserver bound to the view model.
 */
package com.elmerio.controller.fragments.sub.brandDetails

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.brand.BrandProductAdapter
import app.brand.BrandProductsObserver
import app.network.Resource
import app.repo.ProductsRequests
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.Product

class BrandDetailsViewModel : ViewModel() {

    /**
     * Holds a View beyond the fragment's view lifecycle. The fragment clears it only on
     * configuration changes.
     */
    var rootView: View? = null
    var onResult: ((Resource<*>) -> Unit)? = null

    var isLoading: Boolean = false
    var pagination = Pagination()
    val products = ArrayList<Product>()
    /**
     * The adapter shares the products list with this model. Stable ids are enabled before the
     * adapter is attached to the list.
     */
    val adapter = BrandProductAdapter(products).apply { setHasStableIds(true) }

    companion object {
        fun fetchProducts(
            viewModel: BrandDetailsViewModel,
            storeId: Int,
            brandId: String = "",
            pagination: Pagination = Pagination(),
            categoryId: Long = 0,
            lifecycleOwner: LifecycleOwner
        ) {
            // Each call builds a new request for the page in pagination.currentPage, with 20 items
            // per page.
            ProductsRequests().requestProducts(
                storeId = storeId,
                categoryId = categoryId,
                pagination = pagination.currentPage,
                brandId = brandId,
                items = 20 // pagination
            ).observe(lifecycleOwner, BrandProductsObserver(viewModel))
        }
    }
}
