/*
 * Acts as the swipe-to-refresh listener and reloads the feed from page 1 with the view model's
 * current filter and search query.
 */
package app.selrezo.observers

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment

class RefreshHandler(
    private val fragment: SelreZoFragment
) : SwipeRefreshLayout.OnRefreshListener {

    override fun onRefresh() {
        // A reply reporting page 1 makes SelreZoResponseHandler replace the product list instead
        // of appending to it.
        fragment.viewModel.pagination.currentPage = 1
        fragment.loadFeed(
            page = fragment.viewModel.pagination.currentPage,
            filter = fragment.viewModel.query,
            searchQuery = fragment.viewModel.searchQuery
        )
    }
}
