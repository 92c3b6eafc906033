package app.notifications

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.Resource
import app.prefs.PrefsWriter
import app.util.castOrNull
import com.elmerio.controller.fragments.main.notifications.NotificationsFragment
import com.elmerio.model.Notification
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Pagination
import com.elmerio.mokabalalwancom.R

/**
 * Handles [Resource] responses for [NotificationsFragment].
 *
 * State discipline:
 *   - success only applies when reqId == 1; other request types return without
 *     mutating the list
 *   - the swipe-refresh spinner is toggled EXCEPT when reqId == 2
 *   - on success with current page 1: saves the list under the
 *     `notifications_api` key
 */
class NotificationsResponseHandler(
    private val fragment: NotificationsFragment
) : (Resource<*>) -> Unit {
    override fun invoke(theResponse: Resource<*>) {
        // Status ordinals: 0 success, 1 error, 2 loading, 3 done
        when (theResponse.status.ordinal) {
            2 -> {
                // Type-2 requests come from notification clicks and should not disturb the list's
                // pull-to-refresh spinner.
                if (theResponse.reqId != 2) {
                    fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing =
                        true
                }
            }
            0 -> {
                // Only type-1 list requests change state; type-2 responses are ignored here.
                if (theResponse.reqId == 1) {
                    val resp = theResponse.data.castOrNull<ResponseListModel<Notification>>()
                    // Appends rather than replaces, so a page-1 response on top of an existing
                    // list adds to it unless the list was cleared before the request.
                    fragment.viewModel.notifications.addAll(
                        resp?.data ?: arrayListOf()
                    )
                    // A missing pagination resets to a default Pagination, which also decides
                    // isLastPage in the scroll listener.
                    fragment.viewModel.pagination = resp?.pagination ?: Pagination()

                    // Only the first page is cached, matching the list as it stands after the
                    // append.
                    if (fragment.viewModel.pagination.currentPage == 1) {
                        PrefsWriter.getInstance().saveList(
                            fragment.requireContext(),
                            fragment.viewModel.notifications.castOrNull<ArrayList<*>>(),
                            "notifications_api"
                        )
                    }
                    fragment.updateList(fragment.viewModel.notifications)
                }
            }
            1 -> {
                // A failed page request no longer blocks the next one, which asks for the same page.
                if (theResponse.reqId == 1 && fragment.viewModel.isLoading) {
                    fragment.viewModel.isLoading = false
                    fragment.viewModel.pagination.currentPage -= 1
                }
            }
            3 -> {
                if (theResponse.reqId != 2) {
                    fragment.view?.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh)?.isRefreshing =
                        false
                }
            }
        }
    }
}
