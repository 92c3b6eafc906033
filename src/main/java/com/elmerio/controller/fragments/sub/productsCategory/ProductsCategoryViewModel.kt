/*
 * Holds the product list for the category screen and starts product requests. Both adapters are
 * built over the same products list, so whatever that list holds is what either adapter renders.
 * loadProducts observes its result through a ResponseObserver that is given this view model.
 * loadProductsWithCart forwards each result to responseCallback, which must be set before results
 * arrive for them to be seen.
 */
package com.elmerio.controller.fragments.sub.productsCategory

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.feed.sections.ProductListAdapter
import app.network.Resource
import app.prefs.CartStore
import app.products.category.adapter.ProductsAdapter
import app.products.category.adapter.ResponseObserver
import app.repo.ProductsRequests
import app.repo.CartRequests
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.Product

class ProductsCategoryViewModel : ViewModel() {

    var rootView: View? = null
    var responseCallback: ((Resource<*>) -> Unit)? = null
    var isLoading = false
    var pagination: Pagination = Pagination()
    var query: String = ""

    val products: java.util.ArrayList<Product> = arrayListOf()
    /**
     * Stable ids are set at construction, before any RecyclerView registers as an observer,
     * because a RecyclerView adapter rejects that change once observers exist.
     */
    val productsAdapter: ProductsAdapter = ProductsAdapter(products).apply { this.setHasStableIds(true) }
    val loadMoreAdapter: ProductListAdapter = ProductListAdapter(products).apply { this.setHasStableIds(true) }

    fun loadProducts(
        lifecycleOwner: LifecycleOwner,
        listType: Int,
        keyword: String? = null,
        brandId: String = "",
        categoryId: String = "",
        query: String = "",
        sectionId: Long = 0,
        pagination: Pagination = Pagination(),
        cartId: Long? = 0
    ) {
        // The query and pagination parameters shadow the properties of the same names, so the page
        // and search text come only from the arguments; a null keyword is sent as an empty string
        // and a null cartId as 0.
        ProductsRequests()
            .fetchProducts(
                listType,
                sectionId,
                categoryId,
                pagination.currentPage,
                brandId,
                keyword.orEmpty(),
                keyword = query,
                cartId = cartId ?: 0L
            )
            .observe(lifecycleOwner, ResponseObserver(this))
    }
    fun loadProductsWithCart(
        listType: Int,
        sectionId: Long,
        page: Int,
        context: Context,
        viewLifecycleOwner: LifecycleOwner
    ) {
        // The cart id comes from the stored cart, or 0 when no cart loads for this context.
        CartRequests().makeRequestLiveData(
            listType,
            CartStore.getInstance().loadCart(context)?.cartId ?: 0L,
            sectionId,
            page
        )
            .observe(viewLifecycleOwner) { theResponse ->
                responseCallback?.invoke(theResponse)
            }
    }
}
