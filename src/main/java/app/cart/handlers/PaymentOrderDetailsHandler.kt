/*
 * Serves as the payment sheet's onLongCallback. For an order id it first dismisses that sheet,
 * then opens an OrderDetailsFragment for the order with a title from resources. Holding the sheet
 * lets it close the sheet itself.
 */
package app.cart.handlers

import app.util.navigateToOrderDetailsFragment
import com.elmerio.controller.bottomSheet.PaymentBottomSheetFragment
import com.elmerio.controller.fragments.main.cart.CartFragment
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.mokabalalwancom.R

class PaymentOrderDetailsHandler(
    private val fragment: CartFragment,
    private val paymentSheet: PaymentBottomSheetFragment
) : (Long) -> Unit {
    override operator fun invoke(orderId: Long) {
        paymentSheet.dismiss()
        fragment.navigateToOrderDetailsFragment(
            OrderDetailsFragment.newInstance(fragment.getString(R.string.order_details_title), orderId)
        )
    }
}
