/*
 * Sends an edited item's id, note, quantity and selected options to loadCart as code 5, the code
 * CartResponseHandler's success branch treats as an item update.
 */
package app.cart.handlers

import com.elmerio.controller.fragments.main.cart.CartFragment
import com.elmerio.model.SelectedOption

class CartItemUpdateHandler(
    private val fragment: CartFragment
) : (Long, String, Int, ArrayList<SelectedOption>) -> Unit {
    override operator fun invoke(
        cartItemId: Long,
        note: String,
        quantity: Int,
        selectedOptions: ArrayList<SelectedOption>
    ) {
        fragment.loadCart(5, cartItemId, note, quantity, selectedOptions)
    }
}
