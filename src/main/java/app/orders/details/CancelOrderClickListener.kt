/*
 * Asks the user to confirm cancelling the current order in an alert. The positive-styled button
 * reloads order details with action code 4 for the fragment's order id, and the negative-styled
 * one does nothing.
 */
package app.orders.details

import android.view.View
import app.util.showAlert
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.mokabalalwancom.R

class CancelOrderClickListener(private val fragment: OrderDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        // If showAlert returns null, the ?. chain skips both the button setup and the final call.
        fragment.requireActivity()
            .showAlert(
                fragment.getString(R.string.warring),
                fragment.getString(R.string.cancel_order_alert_message)
            )?.apply {
                a(R.style.PositiveButton) {
                    // Confirmed: action code 4 for the current order
                    fragment.loadOrderDetails(
                        4,
                        fragment.orderId
                    )
                }
                a(R.style.NegativeButton) {}
            }?.b()
    }
}
