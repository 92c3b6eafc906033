/*
 * Submits the option sheet in one of two modes. In product-details mode it logs an add-to-cart
 * event and sends an add request; otherwise it sends an update for the cart item being edited.
 * Both modes take the quantity from the sheet's adapter and the chosen options from
 * fragment.options, and observe the returned LiveData with a matching observer.
 */
package app.productdetails.callbacks

import android.view.View
import app.auth2.AnalyticsEvents
import app.repo.CartRequests
import app.util.buildSelectedOptions
import com.elmerio.controller.fragments.sub.productDetails.ProductOptionBottomSheetFragment

class OptionSubmitClickListener(
    private val fragment: ProductOptionBottomSheetFragment
) : View.OnClickListener {

    override fun onClick(v: View) {

        // The lazy flag picks the mode; when it is false, cartProductLazy must hold a cart product
        // with an id, or the !! below throws.
        if (fragment.fromProductDetailsLazy.value) {

            // Log AddToCart Event
            AnalyticsEvents.logAddToCart(fragment.getProductDetails())

            // The analytics event is logged before this return, so a click on a detached fragment
            // is logged but sends no request.
            val context = fragment.context ?: return
            val cartRequest = CartRequests().makeRequestLiveData(
                8,
                cartId = fragment.getCartId(),
                productId = fragment.getProductDetails().id!!,
                qty = fragment.adapter.quantity,
                selectedOptions = buildSelectedOptions(fragment.options)
            )

            cartRequest.observe(fragment.viewLifecycleOwner, OptionSheetAddToCartObserver(context, fragment))
        } else {
            // The edited item's existing notes are sent unchanged, or an empty string when it has
            // none.
            val option = fragment.cartProductLazy.value?.notes ?: ""

            val quantity = fragment.adapter.quantity

            // Id of the cart item being edited
            val mainCartId = fragment.cartProductLazy.value!!.id!!

            // Wrap all of the options.
            val options = buildSelectedOptions(fragment.options)

            val cartRequest = CartRequests().makeRequestLiveData(
                5,
                cartId = fragment.getCartId(),
                qty = quantity,
                notes = option,
                selectedOptions = options,
                mainCartId = mainCartId
            )

            // Observing with viewLifecycleOwner stops updates once the sheet's view is destroyed.
            cartRequest.observe(fragment.viewLifecycleOwner, UpdateCartObserver(fragment))
        }
    }
}
