/*
 * Switches the orders screen between its two tabs when invoked with a tab index: 0 shows all
 * orders, 1 shows pending ones, and any other index does nothing. Each branch flags the active tab
 * in the fragment's view model and swaps in that tab's adapter. It then either requests the first
 * page, when the tab's list is still empty, or sets the empty-state view hidden.
 */
package app.orders.list

import androidx.recyclerview.widget.RecyclerView
import app.util.isHidden as setHidden
import com.elmerio.controller.fragments.sub.ordersList.OrdersListFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.emptyStateView.EmptyStateView

class OrderTabSelector(
    private val fragment: OrdersListFragment
) : (Int) -> Unit {

    override operator fun invoke(tab: Int) {
        when (tab) {
            0 -> {
                // Set before bindList so that the list observer can match incoming replies against
                // the visible tab.
                fragment.viewModel.isPendingTab = false
                fragment.requireView().findViewById<RecyclerView>(R.id.rv_orders)
                    .swapAdapter(fragment.viewModel.allAdapter, true)
                if (fragment.viewModel.allOrders.isEmpty()) {
                    // Request id 1 marks results for the all-orders list, and 2 (below) marks
                    // results for the pending list.
                    fragment.bindList(1, fragment.viewModel.allPagination)
                } else {
                    fragment.requireView().findViewById<EmptyStateView>(R.id.product_category_empty_state)
                        .setHidden(true)
                }
            }

            1 -> {
                fragment.viewModel.isPendingTab = true
                fragment.requireView().findViewById<RecyclerView>(R.id.rv_orders)
                    .swapAdapter(fragment.viewModel.pendingAdapter, true)
                if (fragment.viewModel.pendingOrders.isEmpty()) {
                    fragment.bindList(2, fragment.viewModel.pendingPagination)
                } else {
                    fragment.requireView().findViewById<EmptyStateView>(R.id.product_category_empty_state)
                        .setHidden(true)
                }
            }

            else -> {}
        }
    }
}
