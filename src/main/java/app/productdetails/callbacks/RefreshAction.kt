/*
 * Wraps fragment.refreshCartCount() as a no-argument function value that can be passed as a
 * callback.
 */
package app.productdetails.callbacks

import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment

class RefreshAction(private val fragment: ProductDetailsFragment) : () -> Unit {
    override fun invoke() {
        fragment.refreshCartCount()
    }
}
