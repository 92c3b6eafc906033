package com.elmerio.controller.fragments.sub.orderDetails

import android.view.View
import androidx.lifecycle.ViewModel
import app.core.controller.fragments.sub.orderDetails.adapters.OrderItemsAdapter
import com.elmerio.model.components.order.ProductItem

class OrderDetailsViewModel : ViewModel() {
    /**
     * Holds the fragment's inflated view so onCreateView can return it again; it lives as long as
     * this view model.
     */
    var rootView: View? = null
    val items = arrayListOf<ProductItem>()
    /**
     * Stable ids require the adapter to return a distinct getItemId for each item.
     */
    val adapter = OrderItemsAdapter(items).apply {
        setHasStableIds(true)
    }
}
