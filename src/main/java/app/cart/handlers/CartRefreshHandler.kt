/*
 * Reloads the cart through loadCart code 4, whose response replaces the displayed cart.
 */
package app.cart.handlers

import com.elmerio.controller.fragments.main.cart.CartFragment

class CartRefreshHandler(
    private val fragment: CartFragment
) : () -> Unit {
    override operator fun invoke() {
        fragment.loadCart(4)
    }
}
