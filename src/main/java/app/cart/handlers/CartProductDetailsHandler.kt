/*
 * Adapts the fragment's navigateToProductDetailsFragment into a (Product) -> Unit callback that
 * opens the given product's details.
 */
package app.cart.handlers

import app.util.navigateToProductDetailsFragment
import com.elmerio.controller.fragments.main.cart.CartFragment
import com.elmerio.model.components.Product

class CartProductDetailsHandler(
    private val fragment: CartFragment
) : (Product) -> Unit {
    override operator fun invoke(product: Product) {
        fragment.navigateToProductDetailsFragment(product)
    }
}
