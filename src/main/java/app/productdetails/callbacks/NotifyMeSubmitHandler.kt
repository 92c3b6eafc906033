/*
 * Receives the contact details submitted in NotifyMeDialog and always hides the keyboard first.
 * Only when the input passes the check does it dismiss the dialog and send the notify request
 * through the fragment.
 */
package app.productdetails.callbacks

import com.elmerio.controller.fragments.sub.productDetails.NotifyMeDialog
import com.elmerio.controller.fragments.sub.productDetails.ProductDetailsFragment
import app.util.forceHideKeyboard
import app.util.sendRequests

class NotifyMeSubmitHandler(
    private val fragment: ProductDetailsFragment,
    private val dialog: NotifyMeDialog,
) : (String?, String?, String?, String?) -> Unit {
    override fun invoke(countryCode: String?, countryId: String?, mobile: String?, email: String?) {
        fragment.requireActivity().forceHideKeyboard()
        if (countryCode != null && mobile != null && email != null && (mobile.isNotEmpty() || email.isNotEmpty())) {
            dialog.dismiss()
            fragment.sendRequests(
                productId = 14,
                quantity = fragment.productId,
                mobile = mobile,
                email = email,
                code = countryCode,
            )
        }
    }
}
