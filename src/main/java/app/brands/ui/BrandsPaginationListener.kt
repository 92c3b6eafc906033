package app.brands.ui

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.auth2.StaggeredPaginationScrollListener
import app.databinding.BrandsBinding
import com.elmerio.controller.fragments.sub.brands.BrandsFragment

/**
 * The view model is looked up through the fragment on every call. i is passed unchanged to the
 * base listener.
 */
internal class BrandsPaginationListener(
    private val fragment: BrandsFragment,
    staggeredLayoutManager: StaggeredGridLayoutManager?,
    i: Int
) : StaggeredPaginationScrollListener(staggeredLayoutManager, i) {

    override fun isLoading(): Boolean {
        return BrandsFragment.viewModelOf(fragment).pagination.next == null
    }

    override fun isLastPage(): Boolean {
        return BrandsFragment.viewModelOf(fragment).isLoading3
    }

    override fun loadMoreItems() {
        // The flag is set before fetching, so scroll events during the request do not start
        // another page.
        BrandsFragment.viewModelOf(fragment).isLoading3 = true
        val pagination = BrandsFragment.viewModelOf(fragment).pagination
        // The page advances before the fetch, so the request uses the next page with the current
        // search text.
        pagination.currentPage++
        BrandsFragment.viewModelOf(fragment)
            .fetchBrands((fragment.binding as BrandsBinding).etSearch.text.toString())
    }
}
