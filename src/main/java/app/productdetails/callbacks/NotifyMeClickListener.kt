/*
 * Handles the notify-me button. Without a stored token it opens NotifyMeDialog, tells it which of
 * email and mobile are required, and leaves submission to NotifyMeSubmitHandler. With a token it
 * sends the notify request at once, using the stored user's phone and email.
 */
package app.productdetails.callbacks

import android.os.Bundle
import android.view.View
import com.elmerio.controller.fragments.sub.productDetails.NotifyMeDialog
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import app.prefs.UserStore
import app.util.getToken
import app.util.sendRequests

class NotifyMeClickListener(private val fragment: ProductDetailsFragment) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.apply {
            if (requireContext().getToken() == null) {
                val newFragment = NotifyMeDialog().apply {
                    arguments = Bundle().apply {
                        // Both flags fall back to false when the product details, their features
                        // or the availability-notify settings are null.
                        putBoolean("email_is_required", viewModel.productDetails?.features?.availabilityNotify?.email ?: false)
                        putBoolean("mobile_is_required", viewModel.productDetails?.features?.availabilityNotify?.mobile ?: false)
                    }
                    // Inside this apply block, this is the dialog, so the handler can dismiss it
                    // after a valid submit.
                    onSubmitCallback = NotifyMeSubmitHandler(fragment,this)
                }
                newFragment.show(childFragmentManager, "NotifyMeInputDialog")
            } else {
                UserStore.getInstance().getUser(requireContext())?.let {
                    // Country, number and email must all be present, otherwise the click does
                    // nothing; toLong().toString() drops leading zeros, so "0791234" becomes
                    // "791234".
                    if (it.phone?.country != null && it.phone.number != null && it.email != null)
                        sendRequests(
                            productId = 14,
                            quantity = productId,
                            mobile = it.phone.number.toLong().toString(),
                            email = it.email,
                            code = it.phone.country,
                        )
                }
            }
        }
    }
}
