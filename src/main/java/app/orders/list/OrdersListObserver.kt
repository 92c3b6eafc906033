/*
 * Applies the states of order-list requests to the orders screen. Loading and done drive the
 * swipe-refresh spinner, success merges a page of orders into the all or pending list, and error
 * undoes a page advance and shows the server message. Results are routed by request id, 1 for all
 * orders and 2 for pending ones, as issued by the tab selector. The fragment's view model holds
 * the lists, adapters, pagination, isLoading flag and active tab that both classes share.
 */
package app.orders.list

import androidx.lifecycle.Observer
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.Resource
import app.network.ResourceStatus
import app.util.castOrNull
import app.util.isHidden as setHidden
import com.elmerio.controller.fragments.sub.ordersList.OrdersListFragment
import com.elmerio.model.ResponseListModel
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.order.BaseModel
import com.elmerio.model.components.order.Order
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.emptyStateView.EmptyStateView

class OrdersListObserver<T : Any?>(
    private val fragment: OrdersListFragment
) : Observer<T> {

    @Override
    override fun onChanged(res: T) {
        // Unchecked cast: any value posted here is treated as a Resource.
        val resource = res as Resource<Any>
        when (resource.status) {
            ResourceStatus.LOADING -> {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =
                    true
            }

            ResourceStatus.DONE -> {
                fragment.requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh).isRefreshing =
                    false
            }

            ResourceStatus.SUCCESS -> {
                val model = resource.data.castOrNull<ResponseListModel<Order>>()
                val reqId = resource.reqId

                // Cleared on every success, even an empty one.
                fragment.viewModel.isLoading = false
                when (model?.data.isNullOrEmpty()) {
                    false -> {
                        fragment.requireView()
                            .findViewById<EmptyStateView>(R.id.product_category_empty_state)
                            .setHidden(true)
                        // Request id 2 goes to the pending list and 1 to the all-orders list. Any
                        // other id follows the tab that is showing, so id 3 while the pending tab
                        // is active fills the pending list.
                        if (reqId == 2 || (reqId != 1 && fragment.viewModel.isPendingTab)) {
                            fragment.viewModel.pendingPagination = model?.pagination
                                ?: Pagination()
                            // Page 1 replaces the list and later pages are appended; for example,
                            // page 3 adds its orders after those already shown.
                            if (fragment.viewModel.pendingPagination.currentPage == 1) {
                                fragment.viewModel.pendingOrders.clear()
                            }
                            model?.data?.let { fragment.viewModel.pendingOrders.addAll(it) }
                            fragment.viewModel.pendingAdapter.notifyDataSetChanged()
                        } else {
                            fragment.viewModel.allPagination = model?.pagination
                                ?: Pagination()
                            if (fragment.viewModel.allPagination.currentPage == 1) {
                                fragment.viewModel.allOrders.clear()
                            }
                            model?.data?.let { fragment.viewModel.allOrders.addAll(it) }
                            fragment.viewModel.allAdapter.notifyDataSetChanged()
                        }
                    }

                    else -> {
                        // An empty page shows the empty state only when it answers the visible
                        // tab. Empty replies for the other tab, or with any other id, change
                        // nothing.
                        if ((reqId == 1 && !fragment.viewModel.isPendingTab) || (reqId == 2 && fragment.viewModel.isPendingTab)) {
                            fragment.requireView()
                                .findViewById<EmptyStateView>(R.id.product_category_empty_state)
                                .setHidden(false)
                        }
                    }
                }
                return
            }

            ResourceStatus.ERROR -> {
                // A failed page request no longer blocks the next one, which asks for the same page.
                if (fragment.viewModel.isLoading) {
                    // Request id 2 steps back the pending page counter; every other id steps back
                    // the all-orders counter.
                    fragment.viewModel.isLoading = false
                    (if (resource.reqId == 2) fragment.viewModel.pendingPagination else fragment.viewModel.allPagination).currentPage -= 1
                }
                // A toast appears only when the error body parses as a BaseModel carrying a
                // message.
                resource.data?.castOrNull<BaseModel>()?.error?.message?.let {
                    fragment.listener?.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, it)
                }
                return
            }

            else -> return
        }
    }
}
