/*
 * Reads the entered pin from pin_view and hands it, with the fragment, to
 * VerificationCodeFragment.onCodeEntered. The text is passed as is, even when empty.
 */
package app.auth.verificationcode

import android.view.View
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import kotlinx.android.synthetic.main.fragment_verification_code.*

class PinSubmitClickListener(private val fragment: VerificationCodeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
            fragment.apply {
                val code = pin_view.text.toString()
                VerificationCodeFragment.onCodeEntered(this, code)
            }
    }
}
