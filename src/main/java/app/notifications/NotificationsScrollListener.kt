package app.notifications

import androidx.recyclerview.widget.LinearLayoutManager
import app.auth2.LinearPaginationScrollListener
import com.elmerio.controller.fragments.main.notifications.NotificationsFragment

/**
 * Pagination listener for [NotificationsFragment]'s list.
 *
 * The base listener is built on [secondLayoutManager]; loading the next page
 * marks the view model as loading, bumps the current page and requests type 1.
 */
class NotificationsScrollListener(
    layoutManager: LinearLayoutManager,
    secondLayoutManager: LinearLayoutManager,
    private val fragment: NotificationsFragment
) : LinearPaginationScrollListener(secondLayoutManager) {

    /**
     * next being null means the server has no further page, which stops loadMoreItems.
     */
    override fun isLastPage(): Boolean =
        fragment.viewModel.pagination.next == null

    override fun isLoading(): Boolean =
        fragment.viewModel.isLoading

    override fun loadMoreItems() {
        // Set before the request so scroll events during the fetch do not trigger a second load;
        // it must be cleared elsewhere when the page arrives.
        fragment.viewModel.isLoading = true
        fragment.viewModel.pagination.let {
            // E.g. current page 1 becomes 2 before the type-1 request reads it.
            it.currentPage = it.currentPage + 1
        }
        fragment.viewModel.fetchNotifications(
            fragment.viewLifecycleOwner,
            1
        )
    }
}
