/*
 * Swipe-to-refresh reloads the category from page 1, which makes CategoryResponseHandler clear and
 * replace the list.
 */
package app.products.category.adapter

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment

class SwipeRefreshListener(
    private val swipe: SwipeRefreshLayout,
    private val fragment: ProductsCategoryFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        fragment.viewModel
            .pagination.currentPage = 1
        fragment.loadProducts(
            fragment.sortId,
            fragment.viewModel
                .pagination
        )
        // The swipe spinner stops at once, and the loading feedback comes from main_view's
        // progress instead.
        swipe.isRefreshing = false
    }

}
