/*
 * Shows the user's orders in a paged list with two tabs, all and pending. Adapters, pagination,
 * the tab and loading flags and the inflated root view are all kept in OrdersListViewModel, so
 * they outlive this fragment's view. Setup in onViewCreated runs once per cached view. Selecting
 * tab 0 triggers the first load. Scrolling to the end and swipe-to-refresh both call bindList with
 * type 1 or 2 and the matching pagination. Each bindList call observes a fresh request through
 * OrdersListObserver.
 */
package com.elmerio.controller.fragments.sub.ordersList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.auth2.AnalyticsEvents
import app.auth2.LinearPaginationScrollListener
import app.orders.list.OrderTabSelector
import app.orders.list.OrdersListObserver
import app.repo.OrdersRequests
import app.util.navigateToOrderDetailsFragment
import androidx.core.os.bundleOf
import com.elmerio.controller.fragments.BaseFragment
import com.elmerio.model.components.Pagination
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import kotlinx.android.synthetic.main.fragment_order_list.*

class OrdersListFragment : BaseFragment() {

  // Scoped to this fragment, so the same instance and its cached view come back when the
  // fragment's view is rebuilt.
  val viewModel: OrdersListViewModel by lazy {
    ViewModelProvider(this).get(OrdersListViewModel::class.java)
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // The inflated view is kept in the view model, so it survives view recreation within the same
    // activity and is returned as is on later calls.
    if (viewModel.rootView == null) {
      viewModel.rootView = inflater.inflate(R.layout.fragment_order_list, container, false)
    }
    return viewModel.rootView
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // On a configuration change the cached view is dropped, so the next onCreateView inflates it
    // again with the new configuration. Otherwise it is kept and reused as it is.
    if (activity?.isChangingConfigurations == true) {
      viewModel.rootView = null
    }
  }

  override fun onResume() {
    super.onResume()
    AnalyticsEvents.logScreenView(
      className = "OrdersListFragment",
      screenName = "order_list_screen"
    )
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A reused root view already has its layout manager, so this guard keeps listeners, tabs and
    // the initial load from being set up a second time.
    if (rv_orders.layoutManager == null) {
      rv_orders.apply {
        setHasFixedSize(true)
        setItemViewCacheSize(20)
        layoutManager = LinearLayoutManager(context)
        adapter = viewModel.allAdapter
        addOnScrollListener(object : LinearPaginationScrollListener(layoutManager as LinearLayoutManager, 10) {
          override fun isLastPage(): Boolean {
            // The active tab's list counts as finished once its pagination has no next page.
            return (if (viewModel.isPendingTab) viewModel.pendingPagination else viewModel.allPagination).next == null
          }

          override fun isLoading(): Boolean {
            return viewModel.isLoading
          }

          override fun loadMoreItems() {
            // Loading is flagged before the page counter moves, so isLoading reports true while
            // this fetch is requested.
            viewModel.isLoading = true
            if (viewModel.isPendingTab) {
              // The page number is advanced first and then fetched. For example, pending page 1
              // becomes 2 and bindList(2, pendingPagination) requests page 2.
              viewModel.pendingPagination.currentPage += 1
              bindList(2, viewModel.pendingPagination)
            } else {
              viewModel.allPagination.currentPage += 1
              bindList(1, viewModel.allPagination)
            }
          }
        })
      }

      tab_view.apply {
        val titles = arrayListOf<String>()
        titles += getString(R.string.all)
        titles += getString(R.string.pending_orders)
        addTabs(titles, false, false)

        argTabItemClick = OrderTabSelector(this@OrdersListFragment)
      }

      // Select the first tab to load the initial list
      tab_view?.argTabItemClick?.invoke(0)

      swipe_refresh.setOnRefreshListener {
        if (viewModel.isPendingTab) {
          // A refresh resets only the visible tab to page 1 and refetches it; the other tab's
          // pagination is left as it was.
          viewModel.pendingPagination.currentPage = 1
          bindList(2, viewModel.pendingPagination)
        } else {
          viewModel.allPagination.currentPage = 1
          bindList(1, viewModel.allPagination)
        }
      }

      // A null order navigates with order_id 0.
      viewModel.pendingAdapter.onItemClick = { order ->

        navigateToOrderDetailsFragment(bundleOf("order_id" to (order?.id ?: 0)))

      }

      viewModel.allAdapter.onItemClick = { order ->
        navigateToOrderDetailsFragment(bundleOf("order_id" to (order?.id ?: 0)))
      }

    }
  }

  // type 1 loads all orders, type 2 the pending ones
  fun bindList(type: Int, pagination: Pagination) {
    // Each call starts a new request and observes it with the view's lifecycle owner, so the
    // observer is removed when this view is destroyed.
    OrdersRequests().fetchOrders(type, pagination.currentPage)
      .observe(viewLifecycleOwner, OrdersListObserver(this))
  }
}
