/*
 * Holds a menu page's view, adapter, pagination and loading flag in a fragment-scoped view model,
 * and starts product requests whose results are passed to listener.
 */
package com.elmerio.controller.fragments.restaurant.menu

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import app.network.Resource
import app.repo.ProductsRequests
import app.product.adapter.ProductAdapter
import com.elmerio.model.components.Pagination

class ProductsRestaurantViewModel : ViewModel() {

    var view: View? = null
    var pagination = Pagination()
    val adapter = ProductAdapter()
    var loading: Boolean = false
    var listener: ((Resource<*>) -> Unit)? = null

    fun loadProducts(
        lifecycleOwner: LifecycleOwner,
        queryType: Int,
        keyword: String? = null,
        brandId: String = "",
        categoryId: String = "",
        query: String = "",
        productId: Long = 0L,
        pagination: Pagination = Pagination()
    ) {
        // Only currentPage is read from the pagination. Each call observes a new request, and
        // emissions are dropped while listener is null.
        ProductsRequests().build(
            queryType
            , productId, categoryId, pagination.currentPage
            , brandId, query, 10, keyword
        )
            .observe(lifecycleOwner, Observer { listener?.invoke(it) })
    }
}
