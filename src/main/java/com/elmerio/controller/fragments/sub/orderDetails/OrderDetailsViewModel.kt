/*
 * Keeps state that must outlive the fragment's view: the reused root view, and the item list the
 * adapter wraps by reference.
 */
package com.elmerio.controller.fragments.sub.orderDetails

import android.view.View
import androidx.lifecycle.ViewModel
import app.orders.details.items.ProductItemsAdapter
import com.elmerio.model.components.order.ProductItem

class OrderDetailsViewModel : ViewModel() {
    var rootView: View? = null
    val items = arrayListOf<ProductItem>()
    val adapter = ProductItemsAdapter(items).apply {
        setHasStableIds(true)
    }
}
