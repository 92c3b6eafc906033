/*
 * Toggles an item's favourite state through the view model for signed-in users and sends guests to
 * sign in. The result reaches SelreZoResponseHandler as request 12 or 13, which shows the matching
 * favourite toast.
 */
package app.selrezo.observers

import app.util.dispatchFragmentFunction
import app.util.isGuestMode
import com.elmerio.controller.fragments.main.selreZo.SelreZoFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R

class WishlistToggleHandler(
    private val fragment: SelreZoFragment
) : (Long, Boolean) -> Unit {

    override fun invoke(itemId: Long, isFavourite: Boolean) {
        fragment.context?.apply {
            // Guests get a please-login failure toast and the auth activity. Nothing happens for
            // them when the fragment has no listener.
            if (!this.isGuestMode()) {
                // request 12 marks the product as favourite, 13 unmarks it
                val reqId = if (isFavourite) {
                    12
                } else {
                    13
                }
                fragment.viewModel.loadSection(reqId, itemId, fragment.viewLifecycleOwner)
            } else fragment.listener?.let { listener ->
                listener.onFunctionCall(FragmentFunctionType.ShowElmerioFailedToast, fragment.getString(R.string.please_login))
                listener.dispatchFragmentFunction(FragmentFunctionType.OpenAuthActivity)
            }
        }
    }
}
