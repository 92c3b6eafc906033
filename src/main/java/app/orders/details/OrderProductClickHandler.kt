/*
 * Click callback that hands a product tapped in the order details to the fragment's
 * product-details navigation extension.
 */
package app.orders.details

import app.util.navigateToProductDetailsFragment as navigateToProductDetails
import com.elmerio.controller.fragments.sub.orderDetails.OrderDetailsFragment
import com.elmerio.model.components.Product

class OrderProductClickHandler(val fragment: OrderDetailsFragment) : Function1<Product, Unit> {
    override fun invoke(product: Product) {
        fragment.navigateToProductDetails(product)
    }
}
