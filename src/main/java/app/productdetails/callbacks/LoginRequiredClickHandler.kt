/*
 * Puts cart creation behind login. A guest, or a text view with no context, gets a please-login
 * toast and is sent to the auth screen. A signed-in user starts the cart request, and
 * GenerateCartObserver handles its result.
 */
package app.productdetails.callbacks

import android.view.View
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import com.elmerio.model.enums.FragmentFunctionType
import com.elmerio.mokabalalwancom.R
import com.elmerio.widgets.ElmerioTextView
import app.repo.CartRequests
import app.util.isGuestMode
import app.util.dispatchFragmentFunction

class LoginRequiredClickHandler(
    private val view: ElmerioTextView,
    private val fragment: ProductDetailsFragment,
) : (View) -> Unit {
    override fun invoke(action: View) {
        val context = view.context
        if (context == null || context.isGuestMode()) {
            fragment.listener?.onFunctionCall(
                FragmentFunctionType.ShowElmerioFailedToast,
                fragment.getString(R.string.please_login)
            )
            fragment.listener?.dispatchFragmentFunction(FragmentFunctionType.OpenAuthActivity)

        } else {
            // Each click creates a new LiveData and observer; binding them to viewLifecycleOwner
            // removes the observer once the fragment's view is destroyed.
            CartRequests().makeRequestLiveData(2, 0)
                .observe(fragment.viewLifecycleOwner, GenerateCartObserver(fragment))
        }
    }
}
