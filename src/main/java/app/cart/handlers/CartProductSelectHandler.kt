package app.cart.handlers

import com.elmerio.controller.fragments.main.cart.CartFragment
import com.elmerio.model.CartModel

/**
 * Stores the chosen item first, since the request-6 response reads selectedCartProduct when it
 * arrives.
 */
class CartProductSelectHandler(
    private val fragment: CartFragment
) : (CartModel.CartProduct) -> Unit {
    override operator fun invoke(cartProduct: CartModel.CartProduct) {
        fragment.viewModel.selectedCartProduct = cartProduct
        //-------------------- Check if product advance is enable ---------------------
        if(cartProduct.activeAdvance == true) {
            //-------------------- Load product advance whenever it is required -------
            if(cartProduct.skus.isNullOrEmpty()) {
                // A missing id is sent as 0.
                fragment.loadCart(6, cartProduct.id?:0)
            } else {
                fragment.openProductOptions(fragment.viewModel.selectedCartProduct)
            }
        } else {
            // Free edit the cart item
            fragment.openProductOptions(fragment.viewModel.selectedCartProduct)
        }
    }
}
