/*
 * On click, starts the fragment's resend timer and then asks the view model to send a code by SMS.
 */
package app.auth.verificationcode

import android.view.View
import com.elmerio.controller.fragments.auth.verificationCode.VerificationCodeFragment
import com.elmerio.model.enums.ResendCodeType
import kotlinx.android.synthetic.main.fragment_verification_code.*

class ResendSmsClickListener(private val fragment: VerificationCodeFragment) : View.OnClickListener {

    override fun onClick(v: View?) {

        fragment.startResendTimer()
        // Request type 5 carries the text currently in pin_view plus the stored mobile, countryKey
        // and countryCode from authModel.
        fragment.viewModel.sendVerificationCode(
            lifecycleOwner = fragment,
            requestType = 5,
            type = ResendCodeType.sms,
            code = fragment.pin_view.text.toString(),
            mobile = fragment.viewModel.authModel.mobile,
            countryKey = fragment.viewModel.authModel.countryKey,
            countryCode = fragment.viewModel.authModel.countryCode,
        )
    }
}
