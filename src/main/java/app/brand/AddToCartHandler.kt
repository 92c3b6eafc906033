/*
 * Adds one unit of a product to the saved cart when the brand screen's add-to-cart action fires.
 * It sends request id 3 and routes that request's LiveData results through BrandAddToCartObserver
 * to the view model's onResult callback.
 */
package app.brand

import app.prefs.CartStore
import app.repo.CartRequests
import com.elmerio.controller.fragments.sub.brandDetails.BrandDetailsFragment
import com.elmerio.model.components.order.GenerateCart

class AddToCartHandler(
    private val fragment: BrandDetailsFragment
) : (Long) -> Unit {

    override fun invoke(productId: Long) {
        // A detached fragment has no context, so nothing is sent.
        fragment.context?.let { context ->

            val viewModel = fragment.viewModel
            // With no saved cart, cartId 0 is sent.
            val cart: GenerateCart? = CartStore.getInstance().loadCart(context)
            CartRequests().makeRequestLiveData(
                3,
                cartId = cart?.cartId ?: 0L,
                productId = productId,
                quantity = 1
            ).observe(
                fragment.viewLifecycleOwner,
                BrandAddToCartObserver(viewModel)
            )
        }
    }
}
