/*
 * Opens the product details screen for a tapped product by handing the Product to the fragment's
 * navigation helper.
 */
package app.brand

import app.util.navigateToProductDetailsFragment
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.model.components.Product

class ProductClickHandler(
    private val fragment: BrandDetailsFragment
) : (Product) -> Unit {

    override fun invoke(product: Product) {
        fragment.navigateToProductDetailsFragment(product)
    }
}
