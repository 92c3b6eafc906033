/*
 * Calls loadMoreItems when a staggered grid is scrolled to its end, using the first visible
 * position of the first span as the scroll offset.
 */
package app.auth2

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

abstract class StaggeredPaginationScrollListener(
    private val layoutManager: StaggeredGridLayoutManager, private val visibleThreshold: Int
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        // first visible position of every span
        val lastVisibleIds = IntArray(layoutManager.spanCount)
        layoutManager.findFirstVisibleItemPositions(lastVisibleIds)
        // Only span 0 is used. For example, with 2 spans whose first positions are 40 and 41, 10
        // children and 50 items in total, 10 + 40 >= 50 triggers a load.
        val firstVisibleItemPosition = lastVisibleIds[0]

        if (!isLastPage() && !isLoading()) {
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                && firstVisibleItemPosition >= 0
                && totalItemCount >= visibleThreshold
            ) {
                loadMoreItems()
            }
        }
    }

    protected abstract fun loadMoreItems()
    protected abstract fun isLastPage(): Boolean
    protected abstract fun isLoading(): Boolean
}
