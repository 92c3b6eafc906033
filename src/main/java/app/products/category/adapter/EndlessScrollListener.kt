/*
 * Drives paging for the category list by reading and writing the view model's pagination and
 * isLoading.
 */
package app.products.category.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import app.auth2.LinearPaginationScrollListener
import com.elmerio.controller.fragments.sub.productsCategory.ProductsCategoryFragment

class EndlessScrollListener(
    layoutManager: LinearLayoutManager,
    list: LinearLayoutManager,
    private val fragment: ProductsCategoryFragment
) : LinearPaginationScrollListener(list) {

    /**
     * isLoading is set before the request so that further scroll events are blocked until
     * CategoryResponseHandler clears it. The page is bumped first, so being on page 1 requests
     * page 2.
     */
    override fun loadMoreItems() {
        fragment.viewModel
            .isLoading = true
        fragment.viewModel
            .pagination.currentPage++
        fragment.loadProducts(
            fragment.sortId,
            fragment.viewModel
                .pagination
        )
    }

    /**
     * The list counts as finished once the last response had no next link.
     */
    override fun isLastPage(): Boolean = fragment
        .viewModel
        .pagination
        .next == null

    override fun isLoading(): Boolean {
        return fragment.viewModel.isLoading
    }

}
