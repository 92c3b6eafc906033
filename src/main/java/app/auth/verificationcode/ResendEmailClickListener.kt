/*
 * On click, asks the fragment's view model to send a verification code to the stored email
 * address.
 */
package app.auth.verificationcode

import android.view.View
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment

class ResendEmailClickListener(private val fragment: VerificationCodeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        // Request type 6 is sent with only the email, without mobile or country fields.
        fragment.viewModel.sendVerificationCode(
            lifecycleOwner = fragment,
            requestType = 6,
            email = fragment.viewModel.authModel.email
        )
    }
}
