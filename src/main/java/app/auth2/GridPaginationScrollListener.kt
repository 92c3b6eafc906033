/*
 * Loads the next page of brand products when the grid is scrolled near its end. Paging happens
 * only when nothing is loading and the pagination has a next page.
 */
package app.auth2

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.brand.BrandPaginationListener

abstract class GridPaginationScrollListener(val layoutManager: GridLayoutManager, private val threshold: Int = 20) :RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        // The cast requires this instance to be a BrandPaginationListener; any other subclass
        // throws a ClassCastException here.
        val fragment = (this as BrandPaginationListener).fragment

        if (!fragment.viewModel.isLoading && fragment.viewModel.pagination.next!= null) {
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                && firstVisibleItemPosition >= 0
                && totalItemCount >= threshold
            ) {

                    // isLoading is set before the load starts, so later scroll callbacks do not
                    // request the same page again.
                    fragment.viewModel.isLoading = true
                    fragment.viewModel.pagination.currentPage = fragment.viewModel.pagination.currentPage + 1
                    fragment.loadBrandProducts()
            }
        }
    }
}
