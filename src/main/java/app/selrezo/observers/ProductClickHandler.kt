/*
 * Handles a product tap by calling the product's conversion method, then sends the fragment to the
 * product details screen with that product.
 */
package app.selrezo.observers

import app.util.navigateToProductDetailsFragment
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.model.components.Product

class ProductClickHandler(
    private val fragment: SelreZoFragment
) : (Product) -> Unit {

    override fun invoke(product: Product) {
        product.convertProductModelToProductDetails()
        fragment.navigateToProductDetailsFragment(product)
    }
}
