/*
 * Watches the verification code field of the edit-user-information sheet and submits as soon as
 * the code reaches four characters. In phone mode it submits through the mobile input; otherwise
 * it submits directly with the email field's text.
 */
package app.profile.edit

import android.text.Editable
import android.text.TextWatcher
import com.elmerio.controller.fragments.restaurant.profile.EditUserInformationSheetBottomFragment
import com.elmerio.mokabalalwancom.R
import com.elmerio.view.authentication.commonViews.AuthEmailInput
import com.elmerio.view.commonViews.MobileInputView

class PinTextWatcher(
    private val fragment: EditUserInformationSheetBottomFragment
) : TextWatcher {

    /**
     * Only the final text matters, so the before and during callbacks are empty.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // A complete four-character code triggers the submission
        s?.takeIf { it.length == 4 }?.let {
            // Set before either submission path runs. A length other than exactly four, such as 3
            // or 5, reaches neither.
            fragment.verificationRequested = true
            // In phone mode getData hands the mobile to the sheet's argOnClickSubmit, which submits it.
            if (fragment.isPhone) {
                fragment.view
                    ?.findViewById<MobileInputView>(R.id.auth_mobile_input)
                    ?.getData()
            } else {
                // Email mode submits with 9 and the email field's raw text; requireView throws if
                // the sheet has no view at that moment.
                EditUserInformationSheetBottomFragment.submitInformation(
                    fragment,
                    9,
                    email = fragment.requireView().findViewById<AuthEmailInput>(R.id.et_email).etInput.text.toString()
                )
            }
        }
    }
}
