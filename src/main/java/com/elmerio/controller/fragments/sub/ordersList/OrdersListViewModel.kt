/*
 * Holds the orders screen state that must survive view recreation: the active tab, the loading
 * flag, the cached root view, and the order lists and pagination for both tabs. Each adapter is
 * built once over its list.
 */
package com.elmerio.controller.fragments.sub.ordersList

import android.view.View
import androidx.lifecycle.ViewModel
import app.orders.list.OrdersAdapter
import com.elmerio.model.components.Pagination
import com.elmerio.model.components.order.Order

class OrdersListViewModel : ViewModel() {

  var isPendingTab: Boolean = false
  var isLoading: Boolean = false
  var rootView: View? = null

  var pendingOrders = ArrayList<Order>()
  var allOrders = ArrayList<Order>()
  var allPagination: Pagination = Pagination()
  var pendingPagination: Pagination = Pagination()

  /**
   * The adapter keeps the list instance that existed at construction, so its orders must be
   * changed in place rather than by assigning a new list.
   */
  val allAdapter: OrdersAdapter = OrdersAdapter(allOrders).apply {
    setHasStableIds(true)
  }

  val pendingAdapter: OrdersAdapter = OrdersAdapter(pendingOrders).apply {
    setHasStableIds(true)
  }

}
