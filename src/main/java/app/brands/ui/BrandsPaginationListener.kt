/*
 * Loads further brand pages as the staggered list scrolls, using the view model's paging state and
 * the current search text.
 */
package app.brands.ui

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.auth2.StaggeredPaginationScrollListener
import com.elmerio.controller.fragments.sub.brands.BrandsFragment

internal class BrandsPaginationListener(
    private val fragment: BrandsFragment,
    staggeredLayoutManager: StaggeredGridLayoutManager,
    i: Int
) : StaggeredPaginationScrollListener(staggeredLayoutManager, i) {

    override fun isLoading(): Boolean {
        return fragment.viewModel.pagination.next == null
    }

    override fun isLastPage(): Boolean {
        return fragment.viewModel.isPageLoading
    }

    override fun loadMoreItems() {
        // Flags a load in progress, then bumps currentPage (for example from 2 to 3) so that
        // getBrands fetches the following page.
        fragment.viewModel.isPageLoading = true
        val pagination = fragment.viewModel.pagination
        pagination.currentPage++
        fragment.viewModel
            .getBrands(fragment.binding.searchInput.text.toString())
    }
}
