/*
 * Adds one unit of a tapped item to the cart through the fragment's view model, and
 * SelreZoResponseHandler handles the reply as request 3.
 */
package app.selrezo.observers

import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment

class AddToCartHandler(
    private val fragment: SelreZoFragment
) : (Long) -> Unit {

    override fun invoke(itemId: Long) {
        // Nothing is sent while the fragment has no context.
        fragment.context?.apply {
            // request 3 is the add-to-cart call
            fragment.viewModel.addToCart(
                reqId = 3,
                itemId = itemId,
                quantity = 1,
                context = this,
                viewLifecycleOwner = fragment.viewLifecycleOwner
            )
        }
    }
}
