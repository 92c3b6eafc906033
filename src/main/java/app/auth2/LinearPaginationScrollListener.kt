/*
 * Calls loadMoreItems when a linear list is scrolled to its last item, unless the subclass reports
 * that it is already loading or on the last page.
 */
package app.auth2

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

abstract class LinearPaginationScrollListener(private val layoutManager: LinearLayoutManager, private val visibleThreshold: Int = 20) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()

        if (!isLastPage() && !isLoading()) {
            // With 8 visible items, a first visible position of 12 and 20 items in total, 8 + 12
            // >= 20 triggers a load. A list shorter than the threshold never pages.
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
