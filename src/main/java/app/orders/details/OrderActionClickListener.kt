/*
 * On each click, passes a fixed action code and the fragment's current order id to
 * loadOrderDetails, ignoring which view was clicked.
 */
package app.orders.details

import android.view.View
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment

class OrderActionClickListener(private val fragment: OrderDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // Action code 5 for the current order
        fragment.loadOrderDetails(
            5,
            fragment.orderId
        )
    }
}
