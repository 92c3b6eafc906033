/*
 * Used as the payment sheet's onDismissCallback: it signals UserFinishPayment to the listener,
 * clears the items of the cached cart, then redraws the fragment with that cart.
 */
package app.cart.handlers

import app.util.dispatchFragmentFunction
import com.elmerio.controller.fragments.main.cart.CartFragment
import com.elmerio.model.enums.FragmentFunctionType

class CartPaymentFinishHandler(
    private val fragment: CartFragment
) : () -> Unit {
    override operator fun invoke() {
        fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.UserFinishPayment)
        fragment.viewModel.cart?.items?.clear()
        fragment.updateCart(fragment.viewModel.cart)
    }
}
