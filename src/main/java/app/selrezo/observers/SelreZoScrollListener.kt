/*
 * Loads further product pages as the staggered grid nears its end, using the pagination and
 * isLoading flag it shares with SelreZoResponseHandler.
 */
package app.selrezo.observers

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import app.auth2.StaggeredPaginationScrollListener
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment

class SelreZoScrollListener(
    private val fragment: SelreZoFragment,
    layoutManager: StaggeredGridLayoutManager,
    loadMoreThreshold: Int
) : StaggeredPaginationScrollListener(layoutManager, loadMoreThreshold) {

    override fun isLastPage(): Boolean {
        // A null next link means no further page exists, so no more loads start.
        return fragment.viewModel.pagination.next == null
    }

    override fun isLoading(): Boolean {
        return fragment.viewModel.isLoading
    }

    override fun loadMoreItems() {
        // isLoading is set before the request so that scrolling cannot start a second load, and
        // the response handler clears it later. For example, page 2 becomes 3 and page 3 is
        // requested.
        fragment.viewModel.isLoading = true
        fragment.viewModel.pagination.currentPage++
        fragment.loadFeed(
            fragment.viewModel.pagination.currentPage,
            fragment.viewModel.query,
            fragment.viewModel.searchQuery
        )
    }
}
