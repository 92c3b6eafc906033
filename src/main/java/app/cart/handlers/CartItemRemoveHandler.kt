package app.cart.handlers

import com.elmerio.controller.fragments.main.cart.CartFragment

/**
 * Removal is request 13; on success the whole cart is reloaded.
 */
class CartItemRemoveHandler(
    private val fragment: CartFragment
) : (Long) -> Unit {
    override operator fun invoke(cartItemId: Long) {
        fragment.loadCart(13,cartItemId)
    }
}
